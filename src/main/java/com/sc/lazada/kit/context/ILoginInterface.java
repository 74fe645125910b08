/*
 * Declares the login session the host app exposes through AppContext: session id and cookies,
 * seller and user identity, profile fields and phone binding.
 */
package com.sc.lazada.kit.context;

import java.util.List;

public interface ILoginInterface {
    void setLoginData(String sessionId, List<String> cookies);

    boolean isLogin();

    String getSellerId();

    String getToken();

    List<String> getCookies();

    String getSessionId();

    String getUserName();

    String getAvatarUrl();

    String getEmail();

    boolean needBindingPhone();

    String getUserId();

    void setPhone(String phone, int code);
}
