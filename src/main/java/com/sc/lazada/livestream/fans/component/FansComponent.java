/*
 * Base for the livestream fan-screen components: it holds the context and a deferred flag,
 * requires setupStub to inflate a ViewStub, and gives empty lifecycle hooks for subclasses to
 * override.
 */
package com.sc.lazada.livestream.fans.component;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

public abstract class FansComponent {

    protected Context mContext;

    protected boolean deferred = false;

    public FansComponent(Context context) {
        this(context, false);
    }

    public FansComponent(Context context, boolean deferred) {
        mContext = context;
        this.deferred = deferred;
    }

    public abstract void setupStub(ViewStub viewStub);

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void onStop() {

    }

    public void onCreate() {

    }

    /**
     * Forwards to setupStub only when root is a ViewStub; any other view is ignored.
     */
    public void handleView(View root) {
        if (root instanceof ViewStub) {
            setupStub((ViewStub) root);
        }
    }
}
