/* Stand-in for WindVane's Taobao JS APIs: none are shipped; initJsApi registers nothing. */
package android.taobao.windvane.extra.jsbridge;

public class TBJsApiManager {
    public static void initJsApi() {
    }
}
