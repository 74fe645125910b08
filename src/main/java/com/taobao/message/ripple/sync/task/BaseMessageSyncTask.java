package com.taobao.message.ripple.sync.task;

import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.sync.executor.inter.BaseTask;

/**
 * A job for one synced item: the item's parsed protocol data, run for one identity.
 */
public abstract class BaseMessageSyncTask extends BaseTask {
    public ProtocolInfo data;
}
