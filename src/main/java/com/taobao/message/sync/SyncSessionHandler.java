package com.taobao.message.sync;

import com.taobao.message.sync.common.TaskContext;

/**
 * <p>会话补齐handler
 */
public interface SyncSessionHandler {

    /**
     * 补齐完成后调用
     *
     * @param namespace
     * @param accountType
     * @param userId
     */
    void clearFlag(int namespace, int accountType, String userId);

    /**
     * 会话补齐
     *
     * @param namespace
     * @param accountType
     * @param userId
     * @param context
     */
    void syncSession(int namespace, int accountType, String userId, TaskContext context);
}
