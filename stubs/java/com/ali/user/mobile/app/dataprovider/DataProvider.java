// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.ali.user.mobile.model.RegionInfo;
import com.taobao.login4android.constants.LoginEnvType;

/** The app's settings for the SDK (DefaultTaobaoAppProvider is the one apps extend). */
public class DataProvider {
    protected Context context;
    protected String ttid;
    protected String appkey;
    protected String appVersion;
    protected LoginEnvType envType = LoginEnvType.ONLINE;
    protected int site = 0;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getTTID() {
        return ttid;
    }

    public void setTTID(String ttid) {
        this.ttid = ttid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public LoginEnvType getEnvType() {
        return envType;
    }

    public void setEnvType(LoginEnvType envType) {
        this.envType = envType;
    }

    public int getSite() {
        return site;
    }

    public RegionInfo getCurrentRegion() {
        return null;
    }

    public int getMaxHistoryAccount() {
        return 3;
    }

    public int getMaxSessionSize() {
        return 3;
    }

    public boolean isRemoveSessionWhenLogout() {
        return true;
    }

    public boolean isAccountProfileExist() {
        return true;
    }

    public boolean useRegionFragment() {
        return false;
    }

    public boolean isTaobaoApp() {
        return false;
    }
}
