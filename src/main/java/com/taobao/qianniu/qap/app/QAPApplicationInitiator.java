package com.taobao.qianniu.qap.app;

import android.app.Application;

/**
 * One container engine's set-up step, run by QAPSdk.initWithConfig.
 */
public interface QAPApplicationInitiator {
    void init(Application application);
}
