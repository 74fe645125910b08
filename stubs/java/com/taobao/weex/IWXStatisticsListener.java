/* Stand-in for the Weex engine's statistics listener. */
package com.taobao.weex;

public interface IWXStatisticsListener {
    void onSDKEngineInitialize();
    void onJsFrameworkStart();
    void onJsFrameworkReady();
    void onFirstScreen();
    void onHttpStart();
    void onHeadersReceived();
    void onHttpFinish();
    void onFirstView();
    void onException(String instanceId, String errCode, String msg);
}
