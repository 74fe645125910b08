/*
 * Filters out tasks whose account is not logged in. It builds the identifier from the task's
 * namespace, account type and user id, then returns true to skip the task when Login reports that
 * identifier logged out.
 */
package com.taobao.message.sync.common.filter;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Login;
import com.taobao.message.sync.common.TaskFilter;

/**
 * <p> 检测在当前程序中，账号是否登录，决定是否过滤该E
 */
public class CheckLoginStatusTaskFilter<E extends LoginDataProvider> implements TaskFilter<E> {
    @Override
    public boolean filter(E e) {
        //如果不登录，需要过滤该task
        return !Login.isLogin(ConfigManager.getInstance().getIdentifierProvider().getIdentifier(e.getNamespace(),e.getAccountType(),e.getUserId()));
    }
}
