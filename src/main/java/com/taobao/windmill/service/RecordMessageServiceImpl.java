/*
 * Records a message's start and end times on a perf log taken from the context, but only when the
 * context is an IWMLContext.
 */
package com.taobao.windmill.service;

import android.content.Context;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.container.core.IWMLContext;

public class RecordMessageServiceImpl implements IWMLRecordMsgService {
    @Override
    public void recordMessageCost(Context context, long startTime, long endTime) {
        if(context instanceof IWMLContext){
            IWMLContext wmlContext = (IWMLContext) context;
            // If no PerfLog comes back, nothing is recorded.
            PerfLog perfLog = wmlContext.addPerLog("");
            if(perfLog != null){
                perfLog.addMessageCost(startTime,endTime);
            }
        }
    }
}
