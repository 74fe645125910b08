/*
 * Receives ACCS channel callbacks and logs each one. Incoming payloads and send results are handed
 * on to the ACCS sender held by PowerMessageService, while bind, unbind, response and anti-brush
 * callbacks are only logged or ignored.
 */
package com.sc.lazada.livestream.common.powermsg;

import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.sc.lazada.log.LogUtil;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.messagekit.base.model.BaseConnection;

public class AccsReceiverService extends TaoBaseService {

    public static final String TAG = "AccsReceiverService";

    @Override
    public void onBind(String appId, int i, ExtraInfo extraInfo) {
        LogUtil.i(TAG, "onBind serviceId:" + appId + " errorCode:" + i);
    }

    @Override
    public void onUnbind(String appId, int i, ExtraInfo extraInfo) {
        LogUtil.i(TAG, "onUnbind serviceId:" + appId + " errorCode:" + i);
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {

        LogUtil.i(TAG, "onData serviceId:" + serviceId + " dataId:" + dataId);

        // Data without a service id is logged but not forwarded.
        if (serviceId == null) {
            return;
        }

        String tag = null;

        // The tag stays null when the callback carries no extra info or no extension headers.
        if (extraInfo != null && extraInfo.extHeader != null) {
            tag = extraInfo.extHeader.get(ExtHeaderType.TYPE_TAG);
        }

        // Anything thrown while forwarding is caught and printed, so failures do not escape the
        // receiver callback.
        try {
            PowerMessageService.getInstance().getAccsSender().a(new BaseConnection.a_2(dataId, 1, tag, data));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int i, ExtraInfo extraInfo) {
        LogUtil.i(TAG, "onSendData serviceId:" + serviceId + " dataId:" + dataId + " errorCode:" + i);
        // The send outcome, including the error code, is passed to the same sender that receives
        // incoming data.
        PowerMessageService.getInstance().getAccsSender().a(dataId, serviceId, i, null);
    }

    @Override
    public void onResponse(String serviceId, String userId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {
        LogUtil.i(TAG, "onResponse serviceId:" + serviceId + " dataId:" + userId + " errorCode:" + errorCode);
    }

    @Override
    public void onAntiBrush(boolean errorCode, ExtraInfo extraInfo) {}
}
