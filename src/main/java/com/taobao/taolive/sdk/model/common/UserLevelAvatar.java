package com.taobao.taolive.sdk.model.common;

import java.util.Map;

/**
 * A viewer as shown on entering: id, nick and identity tags (fan level ...).
 */
public class UserLevelAvatar {

    public String userid;

    public String nick;

    public Map<String, String> identify;
}
