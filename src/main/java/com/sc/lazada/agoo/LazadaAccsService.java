/*
 * Receives ACCS service callbacks for incoming data, bind, unbind, send results and responses.
 * Each callback logs the event and then passes it, unchanged, to every AccsDataListener registered
 * with AgooHelper's message dispatcher. The dispatcher object is locked while its listeners are
 * walked. Each callback catches exceptions, so a failing listener ends delivery to the listeners
 * after it for that event, and the error does not reach the ACCS SDK.
 */
package com.sc.lazada.agoo;

import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.Collection;

public class LazadaAccsService extends TaoBaseService {

    private static final String TAG = "TaobaoPushService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info) {
        try {
            new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            LazadaLog.error(TAG, "onData: data=" + e.getMessage());
        }
        // new String(data) decodes with the platform default charset, which is UTF-8 on Android.
        LazadaLog.debug(TAG, "onData: serviceId=" + serviceId + " | userId=" + userId + " | dataId=" + dataId + "data= " + new String(data));

        try {
            // Same lock as AccsStateReceiver and the other callbacks here, so only one callback
            // walks the listener collection at a time.
            synchronized (AgooHelper.getMessageDispatcher()) {
                Collection<AccsDataListener> values = AgooHelper.getMessageDispatcher().getListeners();
                for (AccsDataListener listener : values) {
                    if (listener != null) {
                        // The same byte array reference goes to every listener, so a listener that
                        // modifies it changes what the later listeners see.
                        listener.onData(serviceId, userId, dataId, data, info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
        // Logged at info level whatever the errorCode is; the listeners receive the code and
        // decide how to treat a failed bind.
        LazadaLog.infoTagged(LogCategory.IM, TAG, "AccsService Bind");
        try {
            synchronized (AgooHelper.getMessageDispatcher()) {
                Collection<AccsDataListener> values = AgooHelper.getMessageDispatcher().getListeners();
                for (AccsDataListener listener : values) {
                    if (listener != null) {
                        listener.onBind(serviceId, errorCode, info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo info) {
        // Unlike onBind, this goes only to the debug log with the error code.
        LazadaLog.debug(TAG, "onUnbind: serviceId= " + serviceId + " | errorCode=" + errorCode );
        try {
            synchronized (AgooHelper.getMessageDispatcher()) {
                Collection<AccsDataListener> values = AgooHelper.getMessageDispatcher().getListeners();
                for (AccsDataListener listener : values) {
                    if (listener != null) {
                        listener.onUnbind(serviceId, errorCode, info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
        // Send results are forwarded with their dataId, so listeners can match them to the
        // messages they sent.
        LazadaLog.debug(TAG, "onSendData: serviceId= " + serviceId + " | dataId=" + dataId + " | errorCode=" + errorCode );

        try {
            synchronized (AgooHelper.getMessageDispatcher()) {
                Collection<AccsDataListener> values = AgooHelper.getMessageDispatcher().getListeners();
                for (AccsDataListener listener : values) {
                    if (listener != null) {
                        listener.onSendData(serviceId, dataId, errorCode, info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResponse(String serviceId, String dataId, int code, byte[] response, ExtraInfo info) {
        // The response bytes are decoded only for the log; listeners get the raw array.
        LazadaLog.debug(TAG, "onResponse: serviceId= " + serviceId + " | dataId=" + dataId + " | errorCode=" + code + " | response=" + new String(response));

        try {
            synchronized (AgooHelper.getMessageDispatcher()) {
                Collection<AccsDataListener> values = AgooHelper.getMessageDispatcher().getListeners();
                for (AccsDataListener listener : values) {
                    if (listener != null) {
                        listener.onResponse(serviceId, dataId, code, response, info);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
