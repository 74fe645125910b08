/*
 * Acts as the single entry point for message sync: it forwards sync requests to SyncSdkFacade and
 * holds the handlers that other sync parts fetch from it. Each sync entry first calls
 * setSyncHeartTime on the refresh handler, so the periodic timer skips any tick that falls within
 * about 60 seconds of this explicit sync. syncByIdentifier resolves the namespace, account type
 * and user id through ConfigManager before it delegates. The re-init and session handlers are
 * plain fields set by the register calls. According to its doc, initSyncQueue must be called
 * before the sync queue can be used.
 */
package com.taobao.message.sync;

import android.support.annotation.NonNull;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.smartheart.SmartHeartRefreshSycnHandler;

/**
 * <p>消息同步提供给外部使用的API
 */
public class MessageSyncFacade {
    private static final String TAG = "MessageSyncFacade";
    /**
     * Volatile is needed by the double-checked locking in getInstance, so that another thread
     * never sees a half-constructed instance.
     */
    private static volatile MessageSyncFacade instance;

    //重新初始化handler
    private ReInitHandler reInitHandler;
    //会话补齐
    private SyncSessionHandler syncSessionHandler;
    //刷新同步
    private RefreshSyncHandler mRefreshSyncHandler = new RefreshSyncHandler();
    //smart心跳
    private SmartHeartRefreshSycnHandler mSmartHeartRrefreshHandler = new SmartHeartRefreshSycnHandler();

    private MessageSyncFacade() {

    }

    public static MessageSyncFacade getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MessageSyncFacade.class) {
                if (instance == null) {
                    instance = new MessageSyncFacade();
                }
            }
        }

        return instance;
    }

    /**
     *
     * 同步，插入同步队列并触发同步
     * 可作用于增量同步和补偿同步
     *
     * @param data
     */
    public void sync(String data) {
        //刷新同步task不停止，先计算心跳时间为当前sync时间
        mRefreshSyncHandler.setSyncHeartTime();
        MessageLog.i(TAG, "receive sync");
        // The full payload is logged only at debug level; receipt of a sync is logged at info.
        MessageLog.d(TAG, "sync data" + data);
        SyncSdkFacade.getInstance().sync(data);
    }

    public void sync(int namespace, int accountType, String userId) {
        // A syncFrom of 0 equals SyncConstants.SYNC_FROM_TYPE_NORMAL.
        sync(namespace, accountType, userId, 0);
    }

    /**
     * 指定namespace，accountType和userId的同步
     * accountType一般为登录类型
     *
     * @param namespace
     * @param accountType
     * @param userId
     */
    public void sync(int namespace, int accountType, String userId, int syncFrom) {
        //刷新同步task不停止，先计算心跳时间为当前sync时间
        mRefreshSyncHandler.setSyncHeartTime();
        SyncSdkFacade.getInstance().sync(namespace, accountType, userId, syncFrom);
    }

    /**
     * 根据identifier来同步
     *
     * @param identifier
     */
    public void syncByIdentifier(@NonNull String identifier) {
        // A from value of 0 is the normal sync source, SYNC_FROM_TYPE_NORMAL.
        syncByIdentifier(identifier, 0);
    }

    /**
     * 根据identifier来同步
     *
     * @param identifier
     * @param from
     */
    public void syncByIdentifier(@NonNull String identifier, int from) {
        //旧的定时同步的task不停止，先计算心跳时间为当前sync时间
        mRefreshSyncHandler.setSyncHeartTime();
        // The identifier is turned into the same three keys that sync(namespace, accountType,
        // userId, syncFrom) takes, read from the env provider and the login adapter.
        int namespace = ConfigManager.getInstance().getEnvParamsProvider().getNamespace(identifier);
        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
        String userId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
        SyncSdkFacade.getInstance().sync(namespace, accountType, userId, from);
    }

    /**
     * 注册task任务工厂
     *
     * @param factory
     */
    public void registerTaskFactory(BaseTaskFactory factory) {
        TaskExecutorFacade.getInstance().registerTaskFactory(factory);
    }

    /**
     * 注册重新初始化Hander
     *
     * @param reInitHandler
     */
    public void registerReInitHandler(ReInitHandler reInitHandler) {
        // Only one handler is held, and each call replaces the previous one.
        this.reInitHandler = reInitHandler;
    }

    public void registerSyncSessionHandler(SyncSessionHandler syncSessionHandler) {
        this.syncSessionHandler = syncSessionHandler;
    }

    /**
     * 初始化同步队列
     * 不调用这个接口，同步队列设置不可用
     *
     * @param namespace
     * @param accountType
     * @param userId
     * @param mainIdentifier //如果是绑定关系，主账号的identifier，否则主账号等于sub账号
     * @param serverTime
     * @param syncType
     */
    public void initSyncQueue(int namespace, int accountType, String userId, String mainIdentifier, long serverTime, int syncType) {
        SyncDataSource.getInstance().init(namespace, accountType, userId, mainIdentifier, serverTime, syncType);
    }

    public SyncSessionHandler getSyncSessionHandler() {
        // This returns null until registerSyncSessionHandler has been called; getReInitHandler
        // behaves the same way.
        return syncSessionHandler;
    }

    public ReInitHandler getReInitHandler() {
        return reInitHandler;
    }

    public RefreshSyncHandler getRefreshSyncHandler() {
        return mRefreshSyncHandler;
    }

    public SmartHeartRefreshSycnHandler getSmartHeartRrefreshHandler() {
        return mSmartHeartRrefreshHandler;
    }
}
