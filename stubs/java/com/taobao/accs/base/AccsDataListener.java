// Stand-in for the ACCS push-channel SDK (the maker's long link; no registry serves it): an in-process
// push channel. Clients bind the app and the user (bound state kept here, callbacks on the main thread);
// PushChannel plays the server: it hands a push to the service that the bound clients' IAppReceiver
// names for its service id (startService with the data, which TaoBaseService turns into onData), and
// requests the app sends are kept in PushChannel.sent.
package com.taobao.accs.base;

public interface AccsDataListener {
    void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info);

    void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info);

    void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info);

    void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo info);

    void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo info);

    void onAntiBrush(boolean blocked, TaoBaseService.ExtraInfo info);

    void onConnected(TaoBaseService.ConnectInfo info);

    void onDisconnected(TaoBaseService.ConnectInfo info);
}
