package com.taobao.windmill.service;

/**
 * The signed-in user of the host app.
 */
public interface IWMLUserService {
    boolean isLogin();

    String getUserId();

    String getSid();
}
