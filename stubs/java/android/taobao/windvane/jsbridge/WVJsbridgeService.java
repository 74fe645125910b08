/* Stand-in for WindVane's JS-bridge service: the lists of registered permission checks. */
package android.taobao.windvane.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVJsbridgeService {
    private static final List<WVJSAPIAuthCheck> PREPROCESSORS = new CopyOnWriteArrayList<>();
    private static final List<WVAsyncAuthCheck> ASYNC_PREPROCESSORS = new CopyOnWriteArrayList<>();

    public static void registerJsbridgePreprocessors(WVJSAPIAuthCheck check) {
        PREPROCESSORS.add(check);
    }

    public static void registerJsbridgePreprocessors(WVAsyncAuthCheck check) {
        ASYNC_PREPROCESSORS.add(check);
    }

    public static List<WVJSAPIAuthCheck> getJSBridgePreprocessors() {
        return PREPROCESSORS;
    }

    public static List<WVAsyncAuthCheck> getJSBridgeayncPreprocessors() {
        return ASYNC_PREPROCESSORS;
    }
}
