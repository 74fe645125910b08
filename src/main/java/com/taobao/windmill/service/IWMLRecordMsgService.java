package com.taobao.windmill.service;

import android.content.Context;

/**
 * Records the cost of worker-renderer messages.
 */
public interface IWMLRecordMsgService {
    void recordMessageCost(Context context, long startTime, long endTime);
}
