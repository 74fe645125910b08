/*
 * Open API access token with an expiry time; isFailure reports an empty token, or an
 * expirationTime at or before the value from d.azX().
 */
package com.taobao.windmill.bundle.wopc.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 *
 * OpenAPI访问令牌
 *
 *
 */
public class AccessToken2 implements Serializable{

    //Open Api Token
    public String accessToken;

    //Token过期时间
    public long expirationTime;

    public boolean isFailure(){
        return TextUtils.isEmpty(accessToken) || expirationTime <= mtopsdk.mtop.global.d.azX();
    }
}
