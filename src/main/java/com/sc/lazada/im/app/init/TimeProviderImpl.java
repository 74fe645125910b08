/*
 * Gives the messaging kit its current timestamp by delegating to the shared TimeStampManager
 * instance.
 */
package com.sc.lazada.im.app.init;

import com.zalnotra.msg.ui.util.TimeStampManager;
import com.taobao.message.kit.provider.TimeProvider;

public class TimeProviderImpl implements TimeProvider {

    @Override
    public long getCurrentTimeStamp() {
        return TimeStampManager.getInstance().getCurrentTimeStamp();
    }
}
