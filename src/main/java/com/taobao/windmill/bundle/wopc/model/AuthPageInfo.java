package com.taobao.windmill.bundle.wopc.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 *
 * 授权页面信息
 *
 *
 */
public class AuthPageInfo implements Serializable {

    //授权页面标题
    public String title;

    //授权页面品牌logo
    public String logo;

    //授权人信息
    public String userId;

    //授权提示
    public JSONArray authHint;
}
