// Stand-in for the ACCS push-channel SDK (the maker's long link; no registry serves it): an in-process
// push channel. Clients bind the app and the user (bound state kept here, callbacks on the main thread);
// PushChannel plays the server: it hands a push to the service that the bound clients' IAppReceiver
// names for its service id (startService with the data, which TaoBaseService turns into onData), and
// requests the app sends are kept in PushChannel.sent.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;
import java.util.Map;

/** A service the channel hands pushes to: the start intent carries the command and its data. */
public abstract class TaoBaseService extends Service implements AccsDataListener {
    public static final String EXTRA_COMMAND = "accs_command";
    public static final int COMMAND_DATA = 1;
    public static final int COMMAND_BIND = 2;
    public static final int COMMAND_UNBIND = 3;
    public static final int COMMAND_SEND_DATA = 4;
    public static final int COMMAND_RESPONSE = 5;

    public static class ExtraInfo implements Serializable {
        public Map<Integer, String> oriExtHeader;
        public Map<ExtHeaderType, String> extHeader;
        public String fromPackage;
        public String fromHost;
        public int connType;
    }

    public enum ExtHeaderType {
        TYPE_TAG
    }

    public static class ConnectInfo implements Serializable {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public boolean connected;
        public int errorCode;
        public String errordetail;

        @Override
        public String toString() {
            return "ConnectInfo{" + host + ", connected=" + connected + ", errorCode=" + errorCode + "}";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String serviceId = intent.getStringExtra("serviceId");
            String dataId = intent.getStringExtra("dataId");
            int errorCode = intent.getIntExtra("errorCode", 200);
            ExtraInfo info = (ExtraInfo) intent.getSerializableExtra("extraInfo");
            switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
                case COMMAND_DATA:
                    onData(serviceId, intent.getStringExtra("userId"), dataId, intent.getByteArrayExtra("data"), info);
                    break;
                case COMMAND_BIND:
                    onBind(serviceId, errorCode, info);
                    break;
                case COMMAND_UNBIND:
                    onUnbind(serviceId, errorCode, info);
                    break;
                case COMMAND_SEND_DATA:
                    onSendData(serviceId, dataId, errorCode, info);
                    break;
                case COMMAND_RESPONSE:
                    onResponse(serviceId, dataId, errorCode, intent.getByteArrayExtra("data"), info);
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onAntiBrush(boolean blocked, ExtraInfo info) {
    }

    @Override
    public void onConnected(ConnectInfo info) {
    }

    @Override
    public void onDisconnected(ConnectInfo info) {
    }
}
