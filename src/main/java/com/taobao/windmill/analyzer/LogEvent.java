package com.taobao.windmill.analyzer;

/**
 * One analyzer log event of a mini-app context.
 */
public class LogEvent {
    public String contextId;
    public String type;
    public String tag;
    public LogLevel2 level;
    public String errorCode;
    public String errorMsg;
    public Object extra;
    public long time;
}
