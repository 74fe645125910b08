package com.taobao.windmill.bundle.container.widget.navbar;

import android.view.View;

/**
 * Nav-bar item that goes back.
 */
public interface IBackableAction {
    void setOnBackClickListener(View.OnClickListener listener);
}
