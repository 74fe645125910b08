/*
 * Minimal IDummyInstance for web pages: it stores only a context and a bundle URL, has no
 * container view, and ignores worker-state listeners.
 */
package com.taobao.windmill.rt.web.app;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.worker.AppWorker;

public class DummyWebInstance implements IDummyInstance{

    private final Context mContext;
    private String mURL;

    /**
     * Package-private; WVAppInstance creates it in onAppInstanceCreate.
     */
    DummyWebInstance(Context context){
        this.mContext = context;
    }

    @Override
    public String getBundleUrl() {
        return mURL;
    }

    @Override
    public void setBundleUrl(String url) {
        this.mURL = url;
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public View getContainerView() {
        // No native container view exists for web pages here, so callers get null.
        return null;
    }

    @Override
    public void setWorkerStateListener(AppWorker.WorkerStateListener workerStateListener) {

    }
}
