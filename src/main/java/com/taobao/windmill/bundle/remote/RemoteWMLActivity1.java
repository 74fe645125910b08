package com.taobao.windmill.bundle.remote;

import com.taobao.windmill.bundle.alive.WMLActivityX;

/**
 * Keep-alive container slot 1: one mini-app per slot, in its own task.
 */
public class RemoteWMLActivity1 extends WMLActivityX {
}
