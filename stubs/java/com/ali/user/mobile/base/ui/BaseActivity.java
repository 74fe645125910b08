// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.base.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Base of the SDK's activities: shows getLayoutContent (when given), then initViews. */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutContent() != 0) {
            setContentView(getLayoutContent());
            initViews();
        }
    }

    protected int getLayoutContent() {
        return 0;
    }

    protected void initViews() {
    }
}
