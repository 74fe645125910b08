package com.taobao.windmill.bundle.remote;

import com.taobao.windmill.bundle.alive.WMLActivityX;

/**
 * Keep-alive container slot 2: one mini-app per slot, in its own task.
 */
public class RemoteWMLActivity2 extends WMLActivityX {
}
