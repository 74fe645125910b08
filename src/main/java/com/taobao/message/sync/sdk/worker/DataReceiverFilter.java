package com.taobao.message.sync.sdk.worker;

import com.taobao.message.sync.sdk.model.BaseSyncModel;

/**
 * Looks at received sync data before it is queued; may change it or return null to drop it.
 */
public interface DataReceiverFilter {
    BaseSyncModel filter(BaseSyncModel model);
}
