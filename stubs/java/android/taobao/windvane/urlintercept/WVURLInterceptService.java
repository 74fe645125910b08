/* Stand-in for WindVane's URL intercept service: keeps the registered intercepter. */
package android.taobao.windvane.urlintercept;

public class WVURLInterceptService {
    private static WVURLIntercepterDefault intercepter;

    public static void registerWVURLIntercepter(WVURLIntercepterDefault urlIntercepter) {
        intercepter = urlIntercepter;
    }

    public static WVURLIntercepterDefault getWVURLIntercepter() {
        return intercepter;
    }
}
