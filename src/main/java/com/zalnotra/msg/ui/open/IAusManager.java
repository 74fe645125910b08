/*
 * Contract for uploading a local file asynchronously. The result arrives through AusListener:
 * onSuccess carries a key, a url and extra data, and onError carries a code and a message.
 */
package com.zalnotra.msg.ui.open;

import android.support.annotation.NonNull;

public interface IAusManager extends IMessageCustomer {

    void uploadFile(@NonNull String filePath, @NonNull AusListener listener);

    public interface AusListener {
        void onSuccess(String objectKey, String url, Object extra);
        void onError(String code, String message, Object extra);
    }

}
