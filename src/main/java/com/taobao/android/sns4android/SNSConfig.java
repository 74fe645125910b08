package com.taobao.android.sns4android;

/**
 * App keys of a platform (Alipay): app id, secret, partner id and sign type.
 */
public class SNSConfig {
    public String app_id;
    public String appsecret;
    public String pid;
    public String sign_type;
}
