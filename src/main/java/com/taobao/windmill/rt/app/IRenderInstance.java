package com.taobao.windmill.rt.app;

import android.content.Context;
import android.view.View;

/**
 * A page renderer instance: its context, bundle URL and container view.
 */
public interface IRenderInstance {
    Context getContext();

    String getBundleUrl();

    View getContainerView();
}
