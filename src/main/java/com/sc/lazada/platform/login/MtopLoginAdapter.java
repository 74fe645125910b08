/*
 * Acts as the MTOP SDK's login adapter: it supplies session info from LoginModule and refreshes
 * the session by calling the auto-login API with the stored user id and token. Concurrent login
 * calls are merged: each listener is queued, only the call that moves loginCounter from zero
 * starts a request, and the success or failure handler zeroes the counter and drains the queue. A
 * failure whose code ErrorConstant.sC rejects marks the session invalid and opens the login
 * screen, with resetScheduled holding off repeats for 5000 ms. When the app config enables the
 * login SDK, login hands off to ILoginService.autoLogin instead.
 */
package com.sc.lazada.platform.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.sc.lazada.core.log.CoreLog;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.context.OnRefreshFinishListener;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils.LazadaCoreDao;
import com.sc.lazada.net.StorageUtils.LazadaCoreJob;
import com.sc.lazada.net.StorageUtils.MtopClientCompat;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.sc.lazada.platform.service.login.ISessionService;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONArray;
import org.json.JSONObject;

public class MtopLoginAdapter implements IRemoteLoginAdapter {
    // 同一时间只发起一次自动登录请求，其余login调用的监听排队等待结果
    private static final String AUTO_LOGIN_RATE_KEY = "auto_login_rate";
    public static final String AUTO_LOGIN_API = "mtop.lazada.lsms.user.autoLogin";
    private static final String TAG = "MtopLoginImpl";
    /**
     * Raw queue of onLoginListener objects waiting for the request in flight; the response
     * handlers drain it while holding its lock.
     */
    private final ConcurrentLinkedQueue pendingListeners;
    /**
     * Reported by isSessionValid. It becomes false when a login is queued and true again after a
     * success or resetLoginState.
     */
    private boolean sessionValid;
    /**
     * Counts login calls since the last reset; any value above zero means a request is in flight.
     */
    private AtomicInteger loginCounter;
    /**
     * Set while a failure-triggered login-screen launch is pending; cleared by the delayed task or
     * by resetLoginState.
     */
    private boolean resetScheduled;

    //====================================================================
    //  Singleton
    //====================================================================

    static class InstanceHolder {
        static MtopLoginAdapter instance = new MtopLoginAdapter();
    }

    public static MtopLoginAdapter getInstance() {
        return InstanceHolder.instance;
    }

    private MtopLoginAdapter() {
        sessionValid = true;
        pendingListeners = new ConcurrentLinkedQueue();
        loginCounter = new AtomicInteger(0);
    }

    @Override
    public LoginContext getLoginContext() {
        Log.d(TAG, "getLoginContext: ");
        LoginContext loginContext = new LoginContext();

        loginContext.userId = LoginModule.getInstance().getUserId();
        loginContext.nickname = LoginModule.getInstance().getUserName();
        loginContext.sid = LoginModule.getInstance().getSessionId();

        return loginContext;
    }

    @Override
    public boolean isSessionValid() {
        Log.d(TAG, "isSessionValid: ");
        return sessionValid;
    }

    @Override
    public void setSessionInvalid(Bundle b) {
        // Only logs; the flag is changed by login and by the response handlers, never here.
        Log.d(TAG, "setSessionInvalid: ");
    }

    @Override
    public boolean isLogining() {
        Log.d(TAG, "isLogining: ");
        //判断同一时间内，只允许一次Login
        return loginCounter.get() > 0;
    }

    @Override
    public void login(onLoginListener loginlistener, boolean useWua) {
        LazadaLog.debug("MainActivityyy", "login2222222");
        // On this branch the listener is neither queued nor called, and sessionValid is left
        // unchanged.
        if (ConfigManager2.getInstance().getAppConfig().isUseLoginSdk()) {
            ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
            if(loginService != null){
                loginService.autoLogin(null);
            }
        } else {
            sessionValid = false;
            pendingListeners.add(loginlistener);
            //保证只有一个，并行化
            if (loginCounter.getAndIncrement() == 0) {
                refreshLogin(null);
            }
        }
    }

    private void refreshLogin(final OnRefreshFinishListener finishListener) {
        // On the main looper the request is posted to LazadaCoreJob; on any other thread it runs
        // inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LazadaCoreJob.post(new Runnable() {
                @Override
                public void run() {
                    doAutoLogin(finishListener);
                }
            }, "");
        } else {
            doAutoLogin(finishListener);
        }
    }

    private void doAutoLogin(final OnRefreshFinishListener finishListener) {

        final Map<String, String> bizParamsMap = new HashMap<>();
        // "u" and "t" carry the stored user id and token, and "lang" is the current language as a
        // locale tag.
        bizParamsMap.put("u", LoginModule.getInstance().getUserId());
        bizParamsMap.put("t", LoginModule.getInstance().getToken());
        bizParamsMap.put("lang", CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        MtopClientCompat.requestAsyncPost(AUTO_LOGIN_API, bizParamsMap, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                // Cookies and sid are saved before the queued listeners are woken, so anything
                // they retry sees the new session.
                handleLoginResponse(data);
                // The qualified call reaches the adapter's method rather than the listener's own
                // onResponseSuccess of the same name.
                MtopLoginAdapter.this.onResponseSuccess(null);
                if (finishListener != null) {
                    finishListener.onSuccess();
                }
                AppMonitor.Alarm.commitSuccess("im",AUTO_LOGIN_RATE_KEY);
            }

            @Override
            public void onResponseError(String code, String msg, JSONObject data) {
                // finishListener is called only on success and gets no error callback.
                MtopLoginAdapter.this.onResponseFailure(code, msg);
                AppMonitor.Alarm.commitFail("im",AUTO_LOGIN_RATE_KEY, code, msg);
            }
        });
    }

    private static void handleLoginResponse(JSONObject obj) {
        // A null body stores nothing, but the caller still drains the listeners as a success.
        if (null == obj) {
            return;
        }
        CoreLog.debug("Login", "onLoginSuccess:" + obj);
        JSONArray jsonArray = obj.optJSONArray("module");
        List<String> cookies = new ArrayList<>();
        // Without a module array, the phone and session data are skipped as well; empty cookie
        // strings are filtered out.
        if(jsonArray != null) {
            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                String cookie = jsonArray.optString(i);
                if (!TextUtils.isEmpty(cookie)) {
                    cookies.add(cookie);
                }
            }

            if (obj.has("phone")) {
                LoginModule.getInstance().setPhone(obj.optString("phone"));
                // isMaster is read only when phone is present; optInt yields 0 when it is missing.
                LoginModule.getInstance().setMaster(obj.optInt("isMaster"));
            }

            ISessionService sessionService = ServiceManager.getInstance().getService(ISessionService.class);
            if (sessionService != null) {
                sessionService.saveLoginData(obj.optString("sid"), cookies);
            }
        }
    }


    //只处理返回值
    public void onResponseSuccess(Object rspObj) {
        // rspObj is not read. Success zeroes the counter, notifies every queued listener and only
        // then marks the session valid.
        LazadaCoreDao.error("auto login onResponseSuccess ---" + Thread.currentThread());
        // Reset before the drain so a login() call made during the drain is either notified here
        // or starts a new request.
        loginCounter.set(0);
        //在此回调login回调通知  不会强制弹出登陆页面
        synchronized (pendingListeners) {
            while (!pendingListeners.isEmpty()) {
                onLoginListener item = (onLoginListener) pendingListeners.poll();
                if (item != null) {
                    item.onLoginSuccess();
                }
            }
        }
        // Set after the drain, so listeners run while isSessionValid still reports false.
        sessionValid = true;

    }

    public void onResponseFailure(String code, String msg) {
        LazadaLog.error(TAG, "autologin onRespnseFailure = retCode: " + code + " msg:" + msg + "  " + Thread.currentThread());
        // Zeroed as on success, so the next login() starts a new request instead of waiting on
        // this failed one.
        loginCounter.set(0);

        synchronized (pendingListeners) {
            while (!pendingListeners.isEmpty()) {
                onLoginListener item = (onLoginListener) pendingListeners.poll();
                if (item != null) {
                    item.onLoginFail();
                }
            }
        }

        // Only codes that ErrorConstant.sC rejects invalidate the session and open the login
        // screen; other failures only fail the listeners.
        if (!ErrorConstant.sC(code)) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    // 增加一个标记, 表示session无效
                    sessionValid = false;
                    //避免重复登录
                    if (resetScheduled) {
                        return;
                    } else {
                        resetScheduled = true;
                    }

                    // When there is no top activity, or it is finishing, no screen opens, but
                    // resetScheduled stays set until the delayed reset runs.
                    Activity currentActivity = AppContext.getAppInterface().getTopActivity();
                    if (currentActivity == null || currentActivity.isFinishing()) {
                        return;
                    }
                    ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
                    if(loginService != null){
                        loginService.login(null);
                    }
                }
            });

            // Each such failure posts its own reset 5000 ms later, so further failures inside that
            // window do not reopen the login screen.
            AppContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // reset state
                    resetScheduled = false;
                }
            }, 5000);
        }
    }

    //登录成功以后重置状态
    public void resetLoginState() {
        // Called from dispatchLoginSuccess. Clearing the queue means listeners still waiting get
        // no callback at all.
        sessionValid = true;
        pendingListeners.clear();
        resetScheduled = false;
        loginCounter.set(0);
    }
}
