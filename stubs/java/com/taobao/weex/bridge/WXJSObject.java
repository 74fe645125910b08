/* Stand-in for the Weex engine's typed argument handed to the JS engine (type tag + data). */
package com.taobao.weex.bridge;

public class WXJSObject {
    public static final int NUMBER = 1;
    public static final int String = 2;
    public static final int JSON = 3;
    public static final int WSON = 4;

    public int type;
    public Object data;
    public String key;

    public WXJSObject(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public WXJSObject(Object data) {
        this.data = data;
        if (data instanceof Number) {
            type = NUMBER;
        } else if (data instanceof java.lang.String) {
            type = String;
        } else {
            type = JSON;
        }
    }
}
