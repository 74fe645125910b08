/*
 * Turns sync commands into tasks on the SyncWorker that belongs to an account. A pushed JSON-like
 * string is decoded into a CommandSyncModel, reported to the tracking provider when one is
 * configured, marked passive, passed through the registered filters in order, and then routed by
 * the namespace, account type and account id of the filtered body. A local trigger instead builds
 * a command that maps every successfully initialized data type to Long.MAX_VALUE, marks it active,
 * and throttles such calls to one per second unless syncType is 1. The filter list and the
 * last-trigger timestamp are instance state that all calls share.
 */
package com.taobao.message.sync.sdk.worker;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.network.syncdata.SyncDataRequest;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncModelConverter;
import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * sdk数据接收
 */
public class SyncSdkDataReceiver {
    private static final String TAG = "IM_SyncSdkDataReceiver";
    /**
     * Null until the first filter is added; filters run in the order they were added.
     */
    private List<DataReceiverFilter> dataReceiverFilters;
    /**
     * Time from elapsedRealtime of the last active trigger that was accepted. There is one value
     * for all accounts: if account A triggers at 5000 ms and account B at 5800 ms, B's trigger is
     * dropped.
     */
    private long previousSyncTimestamp = 0;

    /**
     * 接收同步指令
     * @param syncMsgBodyStr
     */
    public void receive(String syncMsgBodyStr) {
        // A string that fails to decode, or that decodes without a body, ends in the else branch
        // with a level-4 log and no task.
        CommandSyncModel syncModel = SyncModelConverter.convert(syncMsgBodyStr, CommandSyncModel.class);
        if (syncModel != null && syncModel.getSyncBody() != null) {


            // Tracking happens only when a provider is configured and the message id is non-empty,
            // and it does not change how the command is processed.
            if(ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
                CommandSyncMsgBody msgBody = syncModel.getSyncBody();
                ConfigManager.getInstance().getLogAdapter().log(1, TAG, "msgBody:" + msgBody);
                if (!TextUtils.isEmpty(msgBody.getMessageId())) {
                    ConfigManager.getInstance().getMessageUTTrackProvider().onMessageAccsReceive(msgBody.getMessageId(), String.valueOf(msgBody.getSendTime()),
                            msgBody.getDirection(), msgBody.getBuyerUserId(), msgBody.getSellerId(), msgBody.getAccountId());
                }
            }
        }else {
            ConfigManager.getInstance().getLogAdapter().log(4, TAG, "SyncSdkDataReceiver, syncModel is null || syncModel.getSyncBody is null");
            return;
        }
        // The source is set before filtering, so filters already see the command as passive.
        syncModel.setSource(SyncDataRequest.SOURCE_VALUE_PASSIVE);
        // A filter may return a different model, so routing below uses the filtered model's body
        // and not the original one.
        BaseSyncModel filterSyncModel = this.filter(syncModel);
        // Null means one of the filters dropped the command.
        if (filterSyncModel == null) {
            ConfigManager.getInstance().getLogAdapter().log(4, TAG, "SyncSdkDataReceiver, syncModel is null || syncModel.getSyncBody is null");
            return;
        }
        BaseSyncMsgBody msgBody = filterSyncModel.getSyncBody();
        ConfigManager.getInstance().getLogAdapter().log(1, TAG, "filterSyncModel:" + filterSyncModel);
        SyncWorker syncWorker = SyncWorkerFactory.getSyncWorker(msgBody.getNamespace(), msgBody.getAccountType(), msgBody.getAccountId());
        syncWorker.addTask(filterSyncModel);
    }

    /**
     * 触发同步指令给每个sync data type 同步id设置为最大值
     *
     * @param namespace
     * @param accountType
     * @param accountId
     */
    public void receive(int namespace, int accountType, String accountId){
        // Delegates with syncType 0, so this path is always subject to the one-second throttle.
        receive(namespace, accountType, accountId, 0);
    }

    /**
     * 触发同步指令给每个sync data type 同步id设置为最大值
     *
     * @param namespace
     * @param accountType
     * @param accountId
     * @param syncType 同步类型，为1时不受1秒同步间隔限制
     */
    public void receive(int namespace, int accountType, String accountId, int syncType) {
        Set<String> syncDataTypes = SyncDataSource.getInstance().getInitSuccessSyncDataTypes(namespace, accountType, accountId);
        // Returns before reading or updating the timestamp, so an account with no initialized
        // types does not use up the throttle window.
        if (syncDataTypes.isEmpty()) {
            return;
        }

        //减少重复同步处理
        long now = SystemClock.elapsedRealtime();
        // The check is inclusive: with a previous value of 10000, a call at 11000 is dropped and a
        // call at 11001 passes. Calls with syncType 1 skip this check.
        if(now - previousSyncTimestamp <= 1000 && syncType != 1){
            return;
        }
        // This is also updated for syncType 1, so a forced sync restarts the window for later
        // normal calls.
        previousSyncTimestamp = now;

        CommandSyncMsgBody commandSyncMsgBody = new CommandSyncMsgBody();
        // Version, serialization type and body type are all fixed at 1. The body is filled after
        // this call, because the model holds the same body object.
        CommandSyncModel syncModel = new CommandSyncModel(1, 1, 1, commandSyncMsgBody, SyncDataRequest.SOURCE_VALUE_ACTIVE, syncType);
        Map<String, Long> typeAndIdMap = new HashMap<>();
        for (String syncDataType : syncDataTypes) {
            // Every type gets the largest possible target id, per the method comment that sets
            // each sync id to the maximum.
            typeAndIdMap.put(syncDataType, Long.MAX_VALUE);
        }
        commandSyncMsgBody.setTypeAndIdMap(typeAndIdMap);
        SyncWorker syncWorker = SyncWorkerFactory.getSyncWorker(namespace, accountType, accountId);
        syncWorker.addTask(syncModel);
    }

    /**
     * 添加过滤器
     * @param dataReceiverFilter
     */
    public void addDataReceiverFilter(DataReceiverFilter dataReceiverFilter) {
        // A null filter is ignored rather than added.
        if(dataReceiverFilter == null){
            return;
        }
        if(dataReceiverFilters == null){
            dataReceiverFilters = new ArrayList<>();
        }
        dataReceiverFilters.add(dataReceiverFilter);
    }

    /**
     * 过滤
     * @param baseSyncModel
     * @return null为过滤掉
     */
    private BaseSyncModel filter(BaseSyncModel baseSyncModel) {
        // With no filters registered, the model passes through unchanged.
        if(dataReceiverFilters == null || dataReceiverFilters.isEmpty()){
            return baseSyncModel;
        }
        for(DataReceiverFilter dataReceiverFilter : dataReceiverFilters){
            // Each filter receives the previous filter's output, and the first null result stops
            // the chain.
            baseSyncModel = dataReceiverFilter.filter(baseSyncModel);
            if(baseSyncModel == null){
                return null;
            }
        }
        return baseSyncModel;
    }

    /**
     * 异常需要reinit处理
     * @param namespace
     * @param accountType
     * @param accountId
     */
    private void reInitSync(int namespace, int accountType, String accountId){
        // Only the types returned by getInvalidSyncId trigger a re-init; null or empty means there
        // is nothing to do.
        Set<String> syncDataTypes = SyncDataSource.getInstance().getInvalidSyncId(namespace, accountType, accountId);
        if(syncDataTypes == null || syncDataTypes.isEmpty()){
            return ;
        }
        MessageLog.e(TAG, "reInitSync ：syncDataTypes = " + syncDataTypes.toString());
        ReInitHandler reInitHandler = MessageSyncFacade.getInstance().getReInitHandler();
        if(reInitHandler != null){
            // The set of types is only logged, not passed on, and the last two arguments are null.
            // Without a handler, nothing beyond the log happens.
            reInitHandler.reInit(namespace, accountType, accountId, null, null);
        }
    }
}
