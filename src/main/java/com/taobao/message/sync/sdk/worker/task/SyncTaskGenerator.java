/*
 * Maps a sync model to the task that runs it: a CommandSyncModel yields a SyncCommandTask for the
 * given account, and a null model or any other model type yields null.
 */
package com.taobao.message.sync.sdk.worker.task;

import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;

public final class SyncTaskGenerator {
    public BaseSyncTask generateTask(int namespace, int accountType, String accountId, BaseSyncModel model) {
        if (null == model) {
            return null;
        }
        if (model instanceof CommandSyncModel) {
            return new SyncCommandTask(namespace, accountType, accountId, (CommandSyncModel) model);
        }
        return null;
    }

}
