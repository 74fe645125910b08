// Stand-in for the ACCS push-channel SDK (the maker's long link; no registry serves it): an in-process
// push channel. Clients bind the app and the user (bound state kept here, callbacks on the main thread);
// PushChannel plays the server: it hands a push to the service that the bound clients' IAppReceiver
// names for its service id (startService with the data, which TaoBaseService turns into onData), and
// requests the app sends are kept in PushChannel.sent.
package com.taobao.accs;

import java.net.URL;

public class ACCSManager {

    public static class AccsRequest {
        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public final String dataId;
        public String target;
        public URL host;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setHost(URL host) {
            this.host = host;
        }
    }
}
