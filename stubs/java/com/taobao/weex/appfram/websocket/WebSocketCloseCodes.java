/* Stand-in for the Weex engine (com.taobao.weex): a plain engine that lets the app register modules/components and load pages; no JS is run. */
package com.taobao.weex.appfram.websocket;

public enum WebSocketCloseCodes { CLOSE_NORMAL(1000), CLOSE_GOING_AWAY(1001); private final int code; WebSocketCloseCodes(int code) { this.code = code; } public int getCode() { return code; } }
