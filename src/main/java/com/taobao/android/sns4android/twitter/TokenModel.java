package com.taobao.android.sns4android.twitter;

/**
 * Twitter credentials sent as the sign-in token (JSON).
 */
public class TokenModel {
    public String consumerKey;
    public String consumerSecret;
    public String authToken;
    public String authSecret;
}
