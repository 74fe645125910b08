// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the register
// screen; shows the app's SMS register page (or the custom one the app set) and stacks the next steps
// (e-mail page, profile page) with addFragment.
package com.ali.user.mobile.register.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.AliUserLogin;

public class AliUserRegisterActivity extends BaseActivity {
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        content.setId(android.R.id.content + 3);
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment fragment;
            try {
                fragment = AliUserLogin.mAppreanceExtentions != null
                        && AliUserLogin.mAppreanceExtentions.getFullyCustomizeMobileRegisterFragment() != null
                        ? (Fragment) AliUserLogin.mAppreanceExtentions.getFullyCustomizeMobileRegisterFragment().newInstance()
                        : new AliUserSMSRegisterFragment();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create the register fragment", e);
            }
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment, "aliuser_mobile_reg").commit();
        }
    }

    public void addFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }
}
