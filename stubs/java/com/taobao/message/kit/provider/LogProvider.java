/*
 * Stand-in for the message SDK's LogProvider (no registry serves it): where the SDK's log lines go.
 */
package com.taobao.message.kit.provider;

public interface LogProvider {
    void log(int level, String tag, String msg);
}
