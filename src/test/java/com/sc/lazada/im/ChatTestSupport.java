package com.sc.lazada.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waiting for the chat part's asynchronous replies (gateway thread, then main looper). */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue(what + " within 5 s", condition.call());
    }
}
