package com.taobao.windmill.bundle.wopc.model;

import java.io.Serializable;

/**
 *
 * 权限信息
 *
 *
 */
public class License implements Serializable {

    //权限名称
    public String name;

    //权限对应的版本
    public String version;

    //权限scopeName
    public String scopeName;

    //标识调用权限是否需要用户认证授权
    public boolean auth;

    //是否需要wua
    public String needWua;
}
