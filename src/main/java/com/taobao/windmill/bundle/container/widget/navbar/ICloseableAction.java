package com.taobao.windmill.bundle.container.widget.navbar;

import android.view.View;

/**
 * Nav-bar item that closes the mini-app.
 */
public interface ICloseableAction {
    void setOnCloseClickListener(View.OnClickListener listener);
}
