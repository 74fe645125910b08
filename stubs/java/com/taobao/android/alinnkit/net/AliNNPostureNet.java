/* Stand-in for AliNN (com.taobao.android.alinnkit, the maker's native neural-network kit, which no registry serves): the posture-detection net. There is no native engine here: prepareNet hands back, on the main thread,
 * a net that detects nothing, so the album's posture camera runs without matches. */
package com.taobao.android.alinnkit.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.alinnkit.core.AliNNForwardType;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

public class AliNNPostureNet {

    public static void prepareNet(Context context, AliNNForwardType forwardType, final NetPreparedListener<AliNNPostureNet> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.lm(100);
            listener.a(new AliNNPostureNet());
        });
    }

    public void release() {
    }
}
