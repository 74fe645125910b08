/*
 * Task for message status updates whose execute does nothing, so running it never notifies its
 * TaskContext.
 */
package com.taobao.message.ripple.sync.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.sync.common.TaskContext;

import java.util.Map;

public class UpdateMessageStatusTask extends BaseMessageSyncTask {

    /**
     * Only the "status" entry is applied; its value must be an Integer or the cast throws
     * ClassCastException.
     */
    private void updateMessage(@NonNull Map<String, Object> dataMap,@NonNull Message entity){
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            if(TextUtils.equals(entry.getKey(), "status")){
                entity.setStatus((Integer) entry.getValue());
            }
        }
    }

    @Override
    public void execute(TaskContext taskContext) {

    }
}
