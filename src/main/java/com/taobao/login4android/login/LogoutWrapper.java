/*
 * Logs the user out and wipes local login state, then announces it with a NOTIFY_LOGOUT broadcast.
 * logout sends the server request, optionally empties stored tokens, and then runs the local
 * cleanup once per call through the isNotifyLogout flag. The data provider's
 * isRemoveSessionWhenLogout setting decides whether history entries are deleted whole or only lose
 * their auto-login tokens.
 */
package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.login.history.LoginHistoryManager;
import com.ali.user.mobile.logout.LogoutBusiness;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.utils.EventTracer;

public class LogoutWrapper {
    public final static String TAG = "login.logoutWrapper";
    /**
     * Reset at the start of each logout and set after cleanup, so logoutClean runs clearLoginInfo
     * at most once per logout call; clearLoginInfo itself can still be called directly.
     */
    private static boolean isNotifyLogout = false;

    /**
     * 用于SDK内部调用的登出方法
     */
    public static synchronized void logout(int site,String userId,String sid,String ecode,boolean clearToken) {
        isNotifyLogout = false;
        new LogoutBusiness().logout(site,userId,sid,ecode);
        if(clearToken){
            emptySessionList();
        }
        logoutClean(userId);
    }

    /**
     * Acts on every stored session, unlike clearLoginInfo, which touches only the given userId.
     */
    public static void emptySessionList(){
        //清除sessionlist
        if(DataProviderFactory.getDataProvider().isRemoveSessionWhenLogout()){
            LoginHistoryManager.getInstance().emptySessionListFromFile();
        }else{
            LoginHistoryManager.getInstance().emptyAllSessionAutoLoginTokenFromFile();
        }
    }

    private static void logoutClean(String userId) {
        if (!isNotifyLogout) {
            clearLoginInfo(userId);
            isNotifyLogout = true;

        }
    }

    /**
     * 用于清除登录信息，属于logout的一部分。
     */
    public static void clearLoginInfo(String userId) {
        LoginTLogAdapter.d(TAG,"clearLoginInfo");
        try {
            if(DataProviderFactory.getDataProvider().isRemoveSessionWhenLogout()){
                LoginHistoryManager.getInstance().removeSessionModelFromFile(userId);
            }else{
                LoginHistoryManager.getInstance().removeSessionAutoLoginTokenFromFile(userId);
            }

            Login.session.clearSessionInfo();

            Login.session.clearAutoLoginInfo();
            LoginTLogAdapter.e(TAG, "clear sessionInfo in LoginController.clearLoginInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventTracer.appendEventTrace(DataProviderFactory.getApplicationContext(),", EVENT:USER_LOGOUT");
        // Setting the time to zero makes the last cookie refresh count as never done.
        LoginStatus.setLastRefreshCookieTime(0);

        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT);

        LoginTLogAdapter.d(TAG, "logout finish");
    }
}
