// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.base.ui;

import android.support.v4.app.FragmentActivity;

/** Base of the SDK's activities. */
public class BaseActivity extends FragmentActivity {
}
