package com.taobao.windmill.bundle.remote;

import com.taobao.windmill.bundle.alive.WMLActivityX;

/**
 * Keep-alive container slot 3: one mini-app per slot, in its own task.
 */
public class RemoteWMLActivity3 extends WMLActivityX {
}
