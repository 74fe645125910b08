package com.taobao.qianniu.qap.container;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A fragment hosting a plug-in page: the activity forwards back, touch and key events to it.
 */
public interface IQAPFragment {
    boolean onBackPressed();

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onNewIntent();
}
