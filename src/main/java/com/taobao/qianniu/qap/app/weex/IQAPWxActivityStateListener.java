package com.taobao.qianniu.qap.app.weex;

import android.content.Intent;

/**
 * A Weex component that follows its activity's lifecycle.
 */
public interface IQAPWxActivityStateListener {
    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
