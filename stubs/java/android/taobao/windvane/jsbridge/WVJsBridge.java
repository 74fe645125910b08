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

    /**
     * Calls a plug-in method directly: the plug-in named objectName in the entry manager runs methodName with the
     * params, and its success/error reply goes to the callbacks. An unknown plug-in fails with HY_NO_HANDLER.
     */
    public void exCallMethod(WVPluginEntryManager entryManager, WVCallMethodContext context,
                             final IJsApiFailedCallBack failedCallBack, final IJsApiSucceedCallBack succeedCallBack) {
        Object entry = entryManager == null ? null : entryManager.getEntry(context.objectName);
        if (!(entry instanceof WVApiPlugin)) {
            if (failedCallBack != null) failedCallBack.fail("{\"ret\":\"HY_NO_HANDLER\"}");
            return;
        }
        WVCallBackContext callBackContext = new WVCallBackContext(context.webview, context.token) {
            @Override
            public void success(String result) {
                if (succeedCallBack != null) succeedCallBack.succeed(result == null ? "{}" : result);
            }

            @Override
            public void error(String result) {
                if (failedCallBack != null) failedCallBack.fail(result == null ? "{}" : result);
            }
        };
        if (!((WVApiPlugin) entry).executeSafe(context.methodName, context.params, callBackContext)
                && failedCallBack != null) {
            failedCallBack.fail("{\"ret\":\"HY_NO_HANDLER\"}");
        }
    }
}
