/* Stand-in for WindVane's built-in JS APIs: none are shipped with this stand-in; setup registers nothing. */
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static void setup() {
    }
}
