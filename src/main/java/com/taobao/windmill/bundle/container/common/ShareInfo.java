package com.taobao.windmill.bundle.container.common;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 分享信息
 */

public class ShareInfo implements Serializable{
    /** 分享标题 */
    public String title;
    /** 分享描述 */
    public String description;
    /** 分享图片url */
    public String imageUrl;
    /** 额外参数 */
    public JSONObject extraParams;
}
