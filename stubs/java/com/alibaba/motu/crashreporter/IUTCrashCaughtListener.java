/*
 * Stand-in for the Motu crash reporter (com.alibaba.motu.crashreporter), which no registry serves. Here
 * enable() installs an uncaught-exception handler that calls the app's crash listener, writes the report
 * (stack, user, the listener's extra values) to <files>/motu/ and then hands the crash on to the handler
 * that was there before. Nothing is uploaded.
 */
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
