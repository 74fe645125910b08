package com.taobao.monitor.adapter;

import android.app.Application;

import com.taobao.monitor.adapter.log.TLogDataLogger;
import com.taobao.monitor.impl.logger.Logger;

import java.util.HashMap;

/**
 * The APM start-up that can wait: the data log goes to TLog.
 */
public class AsyncInitializer {

    public void init(Application application, HashMap<String, Object> params) {
        Logger.setDataLogger(new TLogDataLogger());
    }
}
