/*
 * Runs one sync command. After notifying the session handler, it compares the command's target
 * cursor for each data type with the in-memory cursor, and for types that are behind it pages data
 * from the server through NetworkSyncData until a page reports no successful type. Each page's
 * status map marks types as success (1) or rebase (2). Rebase types start a reinit through
 * ReInitHandler; otherwise, for each entry of the page's values map, the in-memory cursor is
 * advanced to the last record's id and the records are handed to TaskExecutorFacade. The static
 * rebase flag makes executions return early while a reinit runs, and the results go to the
 * TaskContext and the GlobalSynStatusListener. mergeTask folds another task's target cursors into
 * this one.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.SyncSessionHandler;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.DataSyncModel;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.smartheart.GlobalSynStatusListener;
import com.taobao.message.sync.util.SyncLoadingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncCommandTask extends BaseSyncTask<SyncCommandTask> {

    private static final String TAG = "SyncCommandTask";

    private CommandSyncModel commandSyncModel;

    /**
     * preRequestId is set equal to curRequsetId when an execution finishes. While the two differ,
     * a failure is tracked and reported, so each execution reports at most one error.
     */
    private long preRequestId;
    private long curRequsetId;

    /**
     * Static, so it is shared by every task. reinit sets it, and the ReInitHandler callback clears
     * it on completion or error.
     */
    public static volatile boolean rebase = false;//是否在rebase
    /**
     * Start stamp taken once per execution; every page of the same execution reports monitoring
     * time against it.
     */
    private long mtopBeforeTime;

    private static final String SYNC_TYPE_IM = "im";
    private static final String ORANGE_SYNC_INTERVAL_KEY = "key_sync_interval";

    /**
     * Rewritten after each page: true after a rebase page or when handleDataSyncModels found no
     * data, false otherwise.
     */
    public boolean taskNeedBroadCast = false;

    /**
     * Receives the single outcome of a paging chain: onSuccess after the last page, or onError on
     * the first failed page, which also ends the chain.
     */
    private interface MtopFinishCallback {
        void onSuccess();

        void onError();
    }

    public SyncCommandTask(int namespace, int accountType, String accountId, CommandSyncModel commandSyncModel) {
        super(namespace, accountType, accountId);
        this.commandSyncModel = commandSyncModel;
    }

    @Override
    public void execute(final TaskContext taskContext) {
        SyncSessionHandler syncSessionHandler = MessageSyncFacade.getInstance().getSyncSessionHandler();
        if (null != syncSessionHandler) {
            // fromType 3 clears the session flag for this account instead of syncing the session.
            if (3 == commandSyncModel.getFromType()) {
                syncSessionHandler.clearFlag(namespace, accountType, accountId);
            } else {
                syncSessionHandler.syncSession(namespace, accountType, accountId, taskContext);
            }
        }

        Map<String, Long> modelSyncIds = commandSyncModel.getSyncBody().getTypeAndIdMap();
        // A command without targets throws in debug builds; release builds just complete the
        // context so that the task queue moves on.
        if (modelSyncIds == null || modelSyncIds.isEmpty()) {
            ConfigManager.getInstance().getLogAdapter().log(Log.INFO, TAG, "modelSyncIds = null");
            if (Env.isDebug()) {
                throw new RuntimeException("model syncIds is empty");
            } else {
                taskContext.onComplete();
                return;
            }
        }
        Map<String, Long> needMtopSyncIds = new HashMap<String, Long>();
        for (Map.Entry<String, Long> stringLongEntry : modelSyncIds.entrySet()) {
            Long syncId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, stringLongEntry.getKey());
            ConfigManager.getInstance().getLogAdapter().log(Log.VERBOSE, "MessageSync", "namespace " + namespace
                    + ", accountType " + accountType + ", accountId " + accountId + ", memSyncId = " + syncId + "; needSyncId = " + stringLongEntry.getValue());
            // A type is skipped when the memory cursor already reaches the target. For example,
            // memory 120 with target 100 is skipped, memory 90 is requested, and a missing memory
            // cursor is always requested.
            if (null != syncId && syncId >= stringLongEntry.getValue()) {
                ConfigManager.getInstance().getLogAdapter().log(Log.INFO, "MessageSync", "memSyncId >= needSyncId, return");
            } else {
                needMtopSyncIds.put(stringLongEntry.getKey(), stringLongEntry.getValue());
            }
        }

        if (needMtopSyncIds.isEmpty()) {
            ConfigManager.getInstance().getLogAdapter().log(Log.INFO, "MessageSync", "mtop sync ids is null, return");
            taskContext.onComplete();
            return;
        }

        // The rebase check comes after filtering, so an execution whose types are all up to date
        // completes without looking at the flag.
        if (rebase) { //lock
            ConfigManager.getInstance().getLogAdapter().log(Log.INFO, "MessageSync", "execute rebase, return");
            taskContext.onComplete();
            return;
        }
        curRequsetId = System.currentTimeMillis();

        mtopBeforeTime = MsgKitTimeUtil.getCurrentTimeStamp();
        // The chain id serves as the taskId for monitoring and is passed on with dispatched data.
        String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);
        // Only the type keys are passed; mtop reads the current memory cursors, not the target
        // ids, as the request cursors.
        mtop(needMtopSyncIds.keySet(), new MtopFinishCallback() {
            @Override
            public void onSuccess() {
                taskContext.onComplete();
                // Marking the request id as finished keeps a later error on this same id from
                // being reported again.
                preRequestId = curRequsetId;
                if (null != commandSyncModel) {
                    GlobalSynStatusListener.getInstance().onSuccess(commandSyncModel.getFromType());
                } else {
                    GlobalSynStatusListener.getInstance().onSuccess(0);
                }
            }

            @Override
            public void onError() {
                taskContext.onError();
                // Reports to the global listener only the first error of this execution.
                if (preRequestId != curRequsetId) {
                    preRequestId = curRequsetId;
                    if (null != commandSyncModel) {
                        GlobalSynStatusListener.getInstance().onError(commandSyncModel.getFromType());
                    } else {
                        GlobalSynStatusListener.getInstance().onError(0);
                    }
                }

            }
        }, chainId);
    }

    /**
     * Requests one page for the given types and calls itself for the next page with the types the
     * server marked as successful. The callback fires once, at the end of the chain.
     */
    private void mtop(Set<String> typeKeys, MtopFinishCallback callback, final String taskId) {
        Map<String, Long> types = new HashMap<String, Long>();
        for (String typeKey : typeKeys) {
            Long localSyncId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, typeKey);
            // Types whose memory cursor is null or -1 are left out of the request map.
            if (localSyncId != null && localSyncId != -1) {
                types.put(typeKey, localSyncId);
            }
        }
        NetworkSyncData networkSyncData = new NetworkSyncData();
        if (null != commandSyncModel) {
            GlobalSynStatusListener.getInstance().onStart(commandSyncModel.getFromType());
        }
        networkSyncData.syncData(namespace, accountType, accountId, types, commandSyncModel.getSource(), new GetResultListener<NetworkSyncDataModel, Object>() {
            @Override
            public void onSuccess(NetworkSyncDataModel networkSyncDataModel, Object o) {
                // A null model, an empty status map and a request error all end the chain through
                // callback.onError.
                if (networkSyncDataModel == null) {
                    MessageLog.e("MessageSync", "sync data mtop return null");
                    MsgKitMonitor.putMonitorMtopTime(taskId, mtopBeforeTime);
                    ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", taskId);

                    callback.onError();
                    return;
                }

                Map<String, Long> statusMap = networkSyncDataModel.getSyncDataStatusMap();
                if (statusMap == null || statusMap.isEmpty()) {
                    MessageLog.e("MessageSync", "statusMap is null");
                    MsgKitMonitor.putMonitorMtopTime(taskId, mtopBeforeTime);
                    ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", taskId);
                    callback.onError();
                    return;
                }

                Set<String> successSyncIds = new HashSet<String>();
                Set<String> rebaseIds = new HashSet<String>();

                for (Map.Entry<String, Long> stringLongEntry : statusMap.entrySet()) {
                    // Status values other than 1 and 2 put the type in neither set, so it is
                    // neither paged further nor rebased.
                    if (stringLongEntry.getValue() == 1) { //success
                        successSyncIds.add(stringLongEntry.getKey());
                    } else if (stringLongEntry.getValue() == 2) { //rebase
                        rebaseIds.add(stringLongEntry.getKey());
                    }
                }

                // In seller builds an "im" type that lags too far is forced into rebase. For
                // example, lastSyncId 5000, a last record id of 2500 and interval 2000 give a gap
                // of 2500, which is at least 2000, so "im" moves from success to rebase.
                if (Env.isSeller() && networkSyncDataModel.getSyncDataValuesMap() != null && !networkSyncDataModel.getSyncDataValuesMap().isEmpty()) {
                    for (Map.Entry<String, List<DataSyncModel>> entry : networkSyncDataModel.getSyncDataValuesMap().entrySet()) {
                        String dataType = entry.getKey();
                        List<DataSyncModel> syncModels = entry.getValue();
                        if (syncModels == null || syncModels.isEmpty()) {
                            continue;
                        }
                        DataSyncModel zhunDataSync = syncModels.get(syncModels.size() - 1);
                        if (zhunDataSync.getSyncBody() != null && SYNC_TYPE_IM.equalsIgnoreCase(zhunDataSync.getSyncBody().getSyncDataType())) {
                            Long syncIdLast = zhunDataSync.getSyncBody().getSyncId();
                            Long lastSyncId = networkSyncDataModel.getLastSyncId();
                            // The interval is read from configuration on every page, with "2000"
                            // as the default string.
                            final String orangeSyncId = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(ORANGE_SYNC_INTERVAL_KEY, "2000");
                            int orange = SyncLoadingUtil.parseToInt(orangeSyncId);
                            //设置一个最大同步点
                            MessageLog.v("MessageSync", "lastSyncId：", lastSyncId, " syncId：" + syncIdLast, "orangeId:", orangeSyncId);
                            // A parsed interval of zero or less turns this check off.
                            if (orange > 0 && (lastSyncId - syncIdLast) >= orange) {
                                rebaseIds.add(SYNC_TYPE_IM);
                                successSyncIds.remove(SYNC_TYPE_IM);
                            }
                        }
                    }
                }

                // Computed after the seller adjustment, so a forced im rebase also stops further
                // paging for im.
                boolean hasMore = !successSyncIds.isEmpty();

                if (!rebaseIds.isEmpty()) {
                    for (String rebaseId : rebaseIds) {
                        // Only types whose initialization has succeeded are reinitialized; each
                        // call sets the shared rebase flag.
                        if (SyncDataSource.getInstance().isInitSuccess(namespace, accountType, accountId, rebaseId)) {
                            reinit(rebaseId);
                        }
                    }
                    // When any type rebases, none of this page's records are dispatched, for any
                    // type.
                    taskNeedBroadCast = true;
                } else {
                    //根据返回的数据批量分发任务
                    boolean haveData = handleDataSyncModels(networkSyncDataModel.getNamespace(), networkSyncDataModel.getAccountType(), networkSyncDataModel.getAccountId(), networkSyncDataModel.getSyncDataValuesMap(), rebaseIds.isEmpty() ? taskId : "", hasMore);
                    taskNeedBroadCast = !haveData;
                }
                // Paging continues for the success types even when this page triggered a rebase.
                // Their cursors are re-read from memory: advanced by handleDataSyncModels, or left
                // as they were after a rebase page, so its undispatched data is asked for again.
                if (hasMore) {
                    mtop(successSyncIds, callback, taskId);
                } else {
                    // Monitoring time is recorded only when the chain ends successfully, on the
                    // page that reports no successful type.
                    MsgKitMonitor.putMonitorMtopTime(taskId, mtopBeforeTime);
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object reserve) {
                MessageLog.e("MessageSync", errorCode, errorMessage);

                // Compared before callback.onError updates preRequestId, so the failure is tracked
                // once for this execution.
                if (preRequestId != curRequsetId) {
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_sync2DB", false, errorCode, String.valueOf(errorMessage), taskId);
                }
                callback.onError();
            }
        });
    }

    /**
     * Sets the shared rebase flag before starting the reinit, so executions that start during it
     * complete early.
     */
    private void reinit(String dataType) {
        rebase = true;
        ReInitHandler reInitHandler = MessageSyncFacade.getInstance().getReInitHandler();
        if (null != reInitHandler) {
            reInitHandler.reInit(namespace, accountType, accountId, dataType, new ReInitHandler.Callback() {
                @Override
                public void onCompleted() {
                    rebase = false;
                }

                @Override
                public void onError() {
                    rebase = false;
                }
            });
        }
    }

    /**
     * @return false if there is no data to dispatch
     */
    private boolean handleDataSyncModels(int namespace, int accountType, String accountId, Map<String, List<DataSyncModel>> dataSyncMap, final String taskId, boolean hasMore) {
        // Starts true and drops to false as soon as any entry has an empty list or no usable
        // records. So one empty entry makes the result false even though the other entries were
        // dispatched.
        boolean haveData = true;
        if (dataSyncMap != null && !dataSyncMap.isEmpty()) {
            for (Map.Entry<String, List<DataSyncModel>> listEntry : dataSyncMap.entrySet()) {
                String conversationId = listEntry.getKey();
                List<DataSyncModel> dataSyncModels = listEntry.getValue();
                if (dataSyncModels != null && !dataSyncModels.isEmpty()) {
                    // The id of the list's last record becomes the in-memory cursor for this key,
                    // and the next mtop page reads it as the request cursor.
                    DataSyncModel dataSyncModel = dataSyncModels.get(dataSyncModels.size() - 1);
                    if (dataSyncModel.getSyncBody() != null) {
                        Long syncId = dataSyncModel.getSyncBody().getSyncId();
                        SyncDataSource.getInstance().saveMemSyncId(namespace, accountType, accountId, conversationId, syncId);
                    }

                    List<BizModel> bizMessages = new ArrayList<BizModel>();
                    for (DataSyncModel syncModel : dataSyncModels) {
                        // Records without a body or biz data throw in debug builds and are skipped
                        // in release builds.
                        if (syncModel.getSyncBody() == null || TextUtils.isEmpty(syncModel.getBizData())) {
                            if (Env.isDebug()) {
                                throw new RuntimeException("syncModel.body or syncModel.data is null");
                            }
                            continue;
                        }
                        BizModel bizModel = new BizModel(syncModel.getSyncBody().getSyncId(), syncModel.getSyncBody().getDataSerializeType(), syncModel.getBizData());
                        bizModel.setFirstSync(isFirstSync);
                        bizModel.setHasMore(hasMore);
                        bizMessages.add(bizModel);
                    }
                    boolean isFront = false;
                    if (commandSyncModel != null) {
                        // fromType 1 marks the dispatch as front, and any other value or a null
                        // command does not.
                        isFront = commandSyncModel.getFromType() == 1;
                    }
                    if (bizMessages.isEmpty()) {
                        haveData = false;
                    }
                    // Dispatch happens even when bizMessages is empty; the empty case only affects
                    // the returned flag.
                    TaskExecutorFacade.getInstance().execute(namespace, accountType, accountId, conversationId, bizMessages, isFront, taskId);
                } else {
                    haveData = false;
                }
            }
            // With no data there is no downstream processing left, so cost time is recorded here.
            if (!haveData) {
                //没有数据
                MsgKitMonitor.putMonitorMtopTime(taskId, mtopBeforeTime);
                ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", taskId);
            }
        } else {
            haveData = false;
        }
        return haveData;
    }


    /**
     * Updates preSyncIds in place, keeping the larger id for each key and adding keys it lacks.
     * For example, {a:5} merged with {a:7, b:3} gives {a:7, b:3}.
     */
    private void mergeSyncIds(Map<String, Long> preSyncIds, Map<String, Long> curSyncIds) {
        for (Map.Entry<String, Long> entry : curSyncIds.entrySet()) {
            Long preId = preSyncIds.get(entry.getKey());
            if (preId == null) {
                preSyncIds.put(entry.getKey(), entry.getValue());
            } else if (entry.getValue() > preId) {
                preSyncIds.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void mergeTask(SyncCommandTask preTask) {
        if (null != preTask.commandSyncModel) {
            Map<String, Long> preSyncIds = commandSyncModel.getSyncBody().getTypeAndIdMap();
            Map<String, Long> curSyncIds = preTask.commandSyncModel.getSyncBody().getTypeAndIdMap();
            if (preSyncIds != null && curSyncIds != null) {
                mergeSyncIds(preSyncIds, curSyncIds);
            }
        }
    }
}
