// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.broadcast.LoginAction;

/** The SDK's login screen: shows the app's fully customised login fragment. */
public class UserLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.content + 1);
        setContentView(content);
        LoginApprearanceExtensions ext = AliUserLogin.getAppreanceExtentions();
        if (getSupportActionBar() != null && ext != null && !ext.isNeedLoginToolbar()) {
            getSupportActionBar().hide();
        }
        if (savedInstanceState == null && ext != null && ext.getFullyCustomizeLoginFragment() != null) {
            try {
                Fragment fragment = (Fragment) ext.getFullyCustomizeLoginFragment().newInstance();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create the login fragment", e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
        super.onBackPressed();
    }
}
