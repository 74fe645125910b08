// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.DataProvider;

public class DefaultTaobaoAppProvider extends DataProvider {
    protected boolean isTaobaoApp = true;
    /** When true the SDK registers each new session with MTOP itself. */
    protected boolean registerSidToMtop = true;

    @Override
    public boolean isTaobaoApp() {
        return isTaobaoApp;
    }

    public boolean isRegisterSidToMtop() {
        return registerSidToMtop;
    }

    public boolean isFindPWDDegrade() {
        return false;
    }

    public boolean supportFaceLogin() {
        return true;
    }

    public boolean supportMobileLogin() {
        return true;
    }

    public boolean isSmsLoginPriority() {
        return false;
    }

    public String getAccountBindBizType() {
        return null;
    }

    public String getDailyDomain() {
        return null;
    }

    public String getOnlineDomain() {
        return null;
    }

    public String getPreDomain() {
        return null;
    }
}
