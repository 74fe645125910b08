/* Stand-in for the Weex engine's log levels. */
package com.taobao.weex.utils;

public enum LogLevel {
    OFF("off"), ERROR("error"), WARN("warn"), INFO("info"), DEBUG("debug"), VERBOSE("verbose"), ALL("all");

    private final String name;

    LogLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
