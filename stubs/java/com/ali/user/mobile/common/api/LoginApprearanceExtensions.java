// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    public Class<?> fullyCustomizedEmailRegisterFragment;
    public Class<?> fullyCustomizedRegisterProfileFragment;
    private Class<?> fullyCustomizeMobileRegisterFragment;
    private Class<?> fullyCustomizedSamePersionFragment;
    private boolean needCountryModule = true;
    private Class<?> fullyCustomizeLoginFragment;
    private boolean needToolbar = true;
    private boolean needLoginToolbar = true;

    public void setFullyCustomizeLoginFragment(Class<?> fragment) {
        this.fullyCustomizeLoginFragment = fragment;
    }

    public Class<?> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }

    public void setNeedToolbar(boolean needToolbar) {
        this.needToolbar = needToolbar;
    }

    public boolean isNeedToolbar() {
        return needToolbar;
    }

    public void setNeedLoginToolbar(boolean needLoginToolbar) {
        this.needLoginToolbar = needLoginToolbar;
    }

    public boolean isNeedLoginToolbar() {
        return needLoginToolbar;
    }

    public Class<?> getFullyCustomizeMobileRegisterFragment() {
        return fullyCustomizeMobileRegisterFragment;
    }

    public Class<?> getFullyCustomizedSamePersionFragment() {
        return fullyCustomizedSamePersionFragment;
    }

    public boolean needCountryModule() {
        return needCountryModule;
    }
}
