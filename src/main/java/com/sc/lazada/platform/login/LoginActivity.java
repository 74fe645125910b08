package com.sc.lazada.platform.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.sc.lazada.common.ui.base.AbsBaseActivity;

/**
 * The app's own sign-in page (route "login"): hosts LoginFragment, which opens the forgot-password
 * page in the same container.
 */
public class LoginActivity extends AbsBaseActivity {

    private static final String TAG_LOGIN = "login";
    private FrameLayout mContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new FrameLayout(this);
        mContainer.setId(android.R.id.content + 2);
        setContentView(mContainer);
        mCurrentFragmentId = TAG_LOGIN;
        mCurrentFragment = getSupportFragmentManager().findFragmentByTag(TAG_LOGIN);
        if (mCurrentFragment == null) {
            mCurrentFragment = new LoginFragment();
            mCurrentFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(getContainerViewId(), mCurrentFragment, TAG_LOGIN).commit();
        }
    }

    @Override
    protected int getContainerViewId() {
        return mContainer.getId();
    }
}
