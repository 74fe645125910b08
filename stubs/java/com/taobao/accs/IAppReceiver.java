// Stand-in for the ACCS push-channel SDK (the maker's long link; no registry serves it): an in-process
// push channel. Clients bind the app and the user (bound state kept here, callbacks on the main thread);
// PushChannel plays the server: it hands a push to the service that the bound clients' IAppReceiver
// names for its service id (startService with the data, which TaoBaseService turns into onData), and
// requests the app sends are kept in PushChannel.sent.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onData(String serviceId, String dataId, byte[] data);

    void onSendData(String dataId, int errorCode);

    String getService(String serviceId);

    Map<String, String> getAllServices();
}
