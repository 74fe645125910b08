/*
 * Exposes login, logout and login-status queries to JavaScript, while four abstract hooks supplied
 * by a subclass do the actual account work. login and logout first ask isLogin, and they delegate
 * to doLogin or doLogout only when the call would change state; otherwise they answer the caller
 * directly. info never calls isLogin and decides only from the nick and userId that getUserInfo
 * returns. Every hook is called with a null argument map.
 */
package com.taobao.windmill.api.basic.account;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

public abstract class AccountBridge extends BridgeModule {
  protected static final String NICK_KEY = "nick";
  protected static final String USER_ID_KEY = "userId";

  /**
   * 登录
   *
   * @param param    param
   * @param callBack callBack
   */
  @JSBridgeMethod
  public void login(JSONObject param, JSInvokeContext callBack) {
    // Already signed in: the answer comes from getUserInfo and no new login flow is started.
    if (isLogin(null)) {
      JSONObject userInfo = getUserInfo(null);
      String nick = userInfo.getString(NICK_KEY);
      String userId = userInfo.getString(USER_ID_KEY);

      Map<String, String> resInfoMap = new HashMap<>();
      // The result carries nick and userId twice, at the top level and nested under "info", so a
      // caller reading either shape gets the same values.
      Map<String, Object> resInfoMapF = new HashMap<>();
      resInfoMap.put("nick", nick);
      resInfoMap.put("userId", userId);
      resInfoMapF.put("status", "success");
      resInfoMapF.put("info", resInfoMap);
      resInfoMapF.put("nick", nick);
      resInfoMapF.put("userId", userId);

      callBack.success(resInfoMapF);
    } else {
      // Not signed in: the subclass is responsible for completing callBack.
      doLogin(null, callBack);
    }
  }

  protected abstract void doLogin(@Nullable Map<String, Object> args, JSInvokeContext callBack);

  /**
   * 登出
   *
   * @param param    param
   * @param callback callback
   */
  @JSBridgeMethod()
  public void logout(JSONObject param, JSInvokeContext callback) {
    // Logging out while signed out is reported through fail, not as a successful no-op.
    if (isLogin(null)) {
      doLogout(null, callback);
    } else {
      Map<String, String> resInfoMapF = new HashMap<>();
      resInfoMapF.put("status", "failed");
      resInfoMapF.put("message", "alread logout");
      callback.fail(resInfoMapF);
    }
  }

  protected abstract void doLogout(@Nullable Map<String, Object> args, JSInvokeContext callback);

  @JSBridgeMethod
  public void info(JSONObject param, JSInvokeContext callback) {
    JSONObject userInfo = getUserInfo(null);
    String nick = userInfo.getString(NICK_KEY);
    String userId = userInfo.getString(USER_ID_KEY);

    Map<String, String> resInfoMap = new HashMap<>();
    Map<String, Object> resInfoMapF = new HashMap<>();
    // Both values must be non-empty, so a nick with an empty userId reports "false". isLogin is
    // the string "true" or "false", not a boolean.
    if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(userId)) {
      resInfoMap.put("nick", nick);
      resInfoMap.put("userId", userId);
      resInfoMapF.put("isLogin", "true");
      resInfoMapF.put("nick", nick);
      resInfoMapF.put("userId", userId);
      resInfoMapF.put("info", resInfoMap);
    } else {
      resInfoMapF.put("isLogin", "false");
    }

    callback.success(resInfoMapF);
  }

  protected abstract JSONObject getUserInfo(@Nullable Map<String, Object> param);

  protected abstract boolean isLogin(@Nullable Map<String, Object> args);

}
