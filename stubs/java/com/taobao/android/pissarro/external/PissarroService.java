/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): the picker's album and camera
 * screens are not part of this build, so every pick is answered, on the main thread, as cancelled. */
package com.taobao.android.pissarro.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PissarroService implements IService {
    private final Context context;

    public PissarroService(Context context) {
        this.context = context;
    }

    @Override
    public void openCamera(Config config, Callback callback) {
        cancel(callback);
    }

    @Override
    public void openAlbum(Config config, Callback callback) {
        cancel(callback);
    }

    @Override
    public void openCameraOrAlbum(Config config, Callback callback) {
        cancel(callback);
    }

    private void cancel(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }
}
