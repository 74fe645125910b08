/*
 * Send hook that uploads each message's local image before the remote send and records the
 * returned key and url in the message's templateData JSON. Only hookBeforeSendRemote does any
 * work; the other two hooks return their list unchanged. Each upload is asynchronous, so the
 * method blocks on an AsyncToSyncLock until the listener signals, and a volatile flag carries the
 * result back to the waiting thread.
 */
package com.zalnotra.msg.ui.sendmessage.summary;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.open.CustomerRegistry;
import com.zalnotra.msg.ui.open.IAusManager;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.lock.AsyncToSyncLock;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ImageUploadHook implements ISendMessageHook<List<MessageDO>, CallContext> {
    private static final String TAG = "SendImageMessageHook";

    @Override
    public List<MessageDO> hookBeforeSaveToLocalDB(@NonNull List<MessageDO> list, @NonNull CallContext callContext, Map<String, Object> map) {
        return list;
    }

    @Override
    public List<MessageDO> hookBeforeSendRemote(@NonNull List<MessageDO> mdos, @NonNull CallContext callContext, Map<String, Object> mapLog) {
        // Messages are uploaded one at a time in list order. A message with no localUrl in its
        // localData is passed through without an upload.
        for (MessageDO mdo : mdos) {
            final String localUrlStr = extractLocalUrl(mdo);
            if (TextUtils.isEmpty(localUrlStr)) {
                continue;
            }
            //上传图片
            final UploadState uploadState = new UploadState(false);
            final AsyncToSyncLock lock = new AsyncToSyncLock();
            final long time = MsgKitTimeUtil.getCurrentTimeStamp();
            // CustomerRegistry returns the registered IAusManager or creates the default
            // AusManagerImpl, so this lookup is never null.
            CustomerRegistry.getInstance().getCustomer(IAusManager.class).uploadFile(localUrlStr, new IAusManager.AusListener() {
                @Override
                public void onSuccess(String key, String value, Object extra) {
                    // An empty url counts as a failure and goes through onError, so the waiting
                    // thread is still released.
                    if (TextUtils.isEmpty(value)) {
                        onError("-1", null, extra);
                        return;
                    }
                    try {
                        // Existing templateData fields are kept. The upload's key ("osskey" with
                        // AusManagerImpl) is added or overwritten, and any parse or write
                        // exception is routed to onError.
                        JSONObject jsonData = JSON.parseObject(mdo.templateData);
                        jsonData.put(key, value);
                        mdo.templateData = JSON.toJSONString(jsonData);
                        // The flag is set before tryNotify, so the waiting thread already sees
                        // true when it wakes.
                        uploadState.isSuccess = true;
                        lock.tryNotify();
                    } catch (Exception e) {
                        onError("-1", null, extra);
                    }
                }

                @Override
                public void onError(String code, String message, Object extra) {
                    lock.tryNotify();
                }
            });
            // Waits up to 30000 ms. After a timeout the flag is still false, and the message is
            // treated as failed.
            lock.tryWait(30000L);

            if (uploadState.isSuccess) {
                // uploadTime (the difference between the two timestamps) and uploadSize (the file
                // length in bytes) go into the caller's log map only after a successful upload.
                mapLog.put("uploadTime", TimeStamp.getCurrentTimeStamp() - time);
                try {
                    mapLog.put("uploadSize", new File(localUrlStr).length());
                } catch (Exception e) {
                }
            } else {
                // One failed upload returns null for the whole batch, even though earlier messages
                // in the list already had their templateData updated.
                return null;
            }
        }
        return mdos;
    }

    /**
     * Returns null when localData or its localUrl entry is missing; an exception while reading is
     * logged and also gives null.
     */
    private String extractLocalUrl(@NonNull MessageDO mdo) {
        try {
            Object localUrl = mdo.localData.get("localUrl");
            return localUrl == null ? null : String.valueOf(localUrl);
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public List<MessageDO> hookBeforeUpdateRemoteData(@NonNull List<MessageDO> list, @NonNull CallContext callContext, Map<String, Object> map) {
        return list;
    }

    private static class UploadState {
        /**
         * Volatile because it may be written from the upload callback's thread and is read by the
         * thread waiting on the lock.
         */
        volatile boolean isSuccess;

        UploadState(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }
}
