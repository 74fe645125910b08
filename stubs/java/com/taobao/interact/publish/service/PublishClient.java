/* Stand-in for the publish (multi-image pick) service of the maker (com.taobao.interact.publish; no registry
 * serves it): the gallery and camera screens
 * of that service are not part of this build, so a pick ends, on the main thread, with no image chosen. */
package com.taobao.interact.publish.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;

public class PublishClient {
    private final Context context;
    private final PublishConfig config;
    private IServiceCallBack callback;

    public PublishClient(Context context, PublishConfig config) {
        this.context = context;
        this.config = config;
    }

    public void registerRemoteCallback(IServiceCallBack callback) throws RemoteException {
        this.callback = callback;
    }

    public void callGallery() throws RemoteException {
        answerNothingPicked();
    }

    public void callCamera() throws RemoteException {
        answerNothingPicked();
    }

    private void answerNothingPicked() {
        final IServiceCallBack target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.aG(new ArrayList<Image>());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
