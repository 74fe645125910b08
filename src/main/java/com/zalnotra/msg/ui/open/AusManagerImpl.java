/*
 * Adapts the SDK upload call to IAusManager. The type is always "jpg", and on success the SDK's id
 * is reported as the url under the fixed key "osskey".
 */
package com.zalnotra.msg.ui.open;

import android.support.annotation.NonNull;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.opensdk.aus.AusManager;

public class AusManagerImpl implements IAusManager {
    @Override
    public void uploadFile(@NonNull String filePath, @NonNull AusListener listener) {

        AusManager.uploadFile(filePath, "jpg", new GetResultListener<String, Object>() {
            @Override
            public void onSuccess(String id, Object extra) {
                // ImageUploadHook stores the second argument under the first as a templateData
                // key, so a successful upload adds an "osskey" entry holding this id.
                listener.onSuccess("osskey", id, extra);
            }

            @Override
            public void onError(String code, String message, Object extra) {
                listener.onError(code, message, extra);
            }
        });
    }
}
