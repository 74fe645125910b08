package com.taobao.windmill.analyzer;

/**
 * Outcome level of an analyzer log event.
 */
public enum LogLevel2 {
    NORMAL,
    SUCCESS,
    ERROR
}
