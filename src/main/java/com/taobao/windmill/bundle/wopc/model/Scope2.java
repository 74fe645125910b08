/*
 * Describes one authorization scope; isLocal is true only when authRange is exactly device, so
 * null or any other value is not local.
 */
package com.taobao.windmill.bundle.wopc.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 *
 * scope api列表
 *
 *
 */
public class Scope2 implements Serializable {

    //scope名称
    public String scopeName;

    //展示名称
    public String displayName;

    //scope范围 device: 设备信息
    public String authRange;

    //授权描述
    public String authDesc;


    public boolean isLocal(){
        return TextUtils.equals(authRange,"device");
    }

}
