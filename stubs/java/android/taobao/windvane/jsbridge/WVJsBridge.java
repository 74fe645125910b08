/* Stand-in for WindVane's JS bridge singleton. */
package android.taobao.windvane.jsbridge;

public class WVJsBridge {
    private static final WVJsBridge INSTANCE = new WVJsBridge();
    private boolean inited;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }
}
