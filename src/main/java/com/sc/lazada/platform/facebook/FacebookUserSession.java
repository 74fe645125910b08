/*
 * Wraps one login user's saved Facebook UserInfo. It is loaded once from TokenStorage at
 * construction, then read from memory and written through to storage on set or clear.
 */
package com.sc.lazada.platform.facebook;

import com.facebook.AccessToken;

public class FacebookUserSession {

    private final TokenStorage tokenStorage;
    private UserInfo userInfo;

    public FacebookUserSession(String userId) {
        this.tokenStorage = new TokenStorage(userId);
        this.userInfo = this.tokenStorage.loadUserInfo();
    }

    /**
     * if not login, return null
     */
    public String getUserName() {
        return userInfo == null ? null : userInfo.getUserName();
    }

    /**
     * if not login, return null
     */
    public AccessToken getAccessToken() {
        return userInfo == null ? null : userInfo.getAccessToken();
    }

    /**
     * if not login, return null
     */
    public String getUserId() {
        // Reads the id from the stored token rather than from UserInfo itself.
        return userInfo == null ? null : userInfo.getAccessToken().getUserId();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Null only empties the in-memory copy; storage keeps its entry until clear() is called.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            return;
        }
        this.tokenStorage.saveUserInfo(userInfo);
    }

    public void clear() {
        this.userInfo = null;
        this.tokenStorage.clear();
    }

}
