/*
 * Receives a log event with its priority and a main-thread flag.
 */
package com.taobao.windmill.analyzer;

public interface ILogReceiver {
    void onReceived(int priority, LogEvent logEvent, boolean isMainThread);
}
