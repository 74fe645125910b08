/*
 * Declares the app lifecycle services a host supplies: downloading an app package, looking up
 * launch info for a released or preview app, recording visits and damage, and closing an app.
 * Results come back in AppResult, which pairs a success flag and error details with typed data.
 */
package com.taobao.windmill.service;

import android.content.Context;

import com.taobao.windmill.bundle.container.core.AppLaunchResult;

import java.io.File;
import java.util.HashMap;

public interface IWMLAppService {

    /**
     * Generic result holder whose fields are all public and unchecked. extra is a raw HashMap.
     */
    class AppResult<T>{
        public boolean success;
        public String errorCode;
        public String errorMsg;
        public HashMap extra;
        public T data;

        public String storageType;


    }



    void setDamage(String appId, String errorCode, String errorMsg);

    /**
     * 退出小程序
     */
    void closeApp( String appId, String version);

    /**
     * 小程序下载文件服务
     */
    AppResult<File> downLoadApp(Context context,String appId, String version,String targetPath,String md5);

    /**
     * 获得小程序的配置信息
     */
    AppResult<AppLaunchResult> getAppCodeInfo(String appId);

    /**
     * 获取预览版的小程序相关信息
     */

    AppResult<AppLaunchResult> getPreViewAppCodeInfo(String token);
    /**
     * 打点初次访问
     */
    void commitVisit(String appId,String loadUrl);





}
