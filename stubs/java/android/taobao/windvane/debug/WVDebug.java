/* Stand-in for WindVane's debug tools: nothing to set up. */
package android.taobao.windvane.debug;

public class WVDebug {
    public static void init() {
    }
}
