package com.taobao.qianniu.qap.container.h5;

import android.content.Intent;

/**
 * Activity result / destroy callbacks for a web view's file chooser.
 */
public interface OnActivityLifeCycleCallback {
    void whenActivityResult(int requestCode, Intent intent);

    void whenActivityDestroy();
}
