/*
 * Base activity that applies the app locale to its context, registers and applies a skin for the
 * subclass's group code, and marks itself current while resumed. It switches fragments inside one
 * container chosen by the subclass. Fragments are looked up by tag or else built by Router, the
 * old one is hidden rather than removed, and mCurrentFragment tracks which one is shown. Back
 * first lets the shown AbsBaseFragment consume the key, then pops the back stack or finishes.
 */
package com.sc.lazada.common.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sc.lazada.common.ui.view.route.Router;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.LocaleContextWrapper;
import com.sc.lazada.log.AppLog;
import com.taobao.qui.component.CoProgressDialog;

import java.util.HashMap;
import java.util.List;

public abstract class AbsBaseActivity extends FragmentActivity {
    // Fragment init
    protected Fragment mCurrentFragment;  //当前显示的Fragment
    protected String mCurrentFragmentId;
    protected Handler mHandler;
    protected CoProgressDialog mProgressDialog;

    /**
     * The context before the locale wrapper is applied, returned by getPrimaryBaseActivity for
     * callers that need the unwrapped base.
     */
    private Context primaryBaseActivity;


    @Override
    protected void attachBaseContext(Context newBase) {
        primaryBaseActivity = newBase;
        super.attachBaseContext(LocaleContextWrapper.applyLocale(newBase, AppNavigator.getCurrentLocale()));
        // The country switch is skipped when no app interface is set.
        if(AppContext.getAppInterface()!=null) {
            AppContext.getAppInterface().switchMtopCountry();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getGroupCodeInfo returns null unless overridden; the same value goes to register,
        // applySkin and unregister.
        SkinManager.getInstance().register(getGroupCodeInfo());
    }

    @Override
    public void startActivityForResult(Intent intent,int requestCode) {
        super.startActivityForResult(intent, requestCode);
        AppLog.warn("ActivityCallbacks", "startActivityForResult: " +
                intent.getComponent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, so it refers to this activity only while it is in
        // the foreground.
        ActivityUtils.setCurrentActivity(this);
        SkinManager.getInstance().applySkin(getGroupCodeInfo());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtils.clearCurrentActivity();
    }


    protected void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The ARGB value has a partial alpha over black, so the bar is a dimmed overlay on the
            // content beneath.
            window.setStatusBarColor(0X40000000);
            decorView.setSystemUiVisibility(option);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * 设置初始Fragment
     */
    protected void loadFragment(String mCurrentFragmentId) {
        loadFragment(mCurrentFragmentId, null);
    }


    protected void loadFragment(String mCurrentFragmentId, HashMap<String, Object> intentData) {
        // The default container id of 0 means no container, so subclasses must override
        // getContainerViewId before loading fragments.
        if (getContainerViewId() == 0) {
            throw new NullPointerException("未配置 Fragment Container View Id");
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCurrentFragmentId);
        // Reuses a fragment already registered under this tag; only a newly created one receives
        // intentData.
        mCurrentFragment = fragment == null ? Router.getInstance().createFragment(mCurrentFragmentId, intentData) : fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace clears whatever is in the container, and this first load gets no back-stack
        // entry.
        transaction.replace(getContainerViewId(), mCurrentFragment, mCurrentFragmentId);
        transaction.commit();
    }

    /**
     * 显示Fragment
     */
    public void gotoFragment(Fragment fragment, String tag) {
        gotoFragment(fragment, tag, null);
    }

    /**
     * 显示Fragment
     */
    public void gotoFragment(Fragment fragment, String tag, HashMap<String, Object> intentData) {
        // The passed fragment becomes current before the tag lookup, so the switch below hides it,
        // or only refreshes it if the tag resolves to it.
        mCurrentFragment = fragment;
        gotoFragment(tag, intentData, true);
    }

    /**
     * 显示Fragment
     */
    public void gotoFragmentNoBack(String tag, HashMap<String, Object> intentData) {
        gotoFragment(tag, intentData, false);
    }

    /**
     * 显示Fragment
     */
    public void gotoFragment(String tag) {
        gotoFragment(tag, null, true);
    }

    /**
     * 显示Fragment
     */
    public void gotoFragmentNoBack(String tag) {
        gotoFragment(tag, null, false);
    }

    /**
     * 显示Fragment
     */
    public void gotoFragment(String tag, HashMap<String, Object> intentData, boolean addToStack) {
        mCurrentFragmentId = tag;
        // With nothing shown yet, the fragment goes in through loadFragment with no back-stack
        // entry, whatever addToStack says.
        if (mCurrentFragment == null) {
            loadFragment(tag, intentData);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = Router.getInstance().createFragment(tag, intentData);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The old fragment is hidden, not removed, so its views and state survive for a later
            // show.
            if (mCurrentFragment != fragment) {
                if (!fragment.isAdded()) {
                    transaction.hide(mCurrentFragment);
                    mCurrentFragment.setUserVisibleHint(false);
                    transaction.add(getContainerViewId(), fragment, tag);
                    fragment.setUserVisibleHint(true);
                } else {

                    transaction.hide(mCurrentFragment);
                    mCurrentFragment.setUserVisibleHint(false);
                    transaction.show(fragment);
                    if (fragment instanceof AbsBaseFragment) {
                        ((AbsBaseFragment) fragment).refreshFragment();
                        fragment.setUserVisibleHint(true);
                    }
                }
                // The entry records the hide plus add or show, so popping it brings the previous
                // fragment back.
                if (addToStack) {
                    transaction.addToBackStack(tag);
                }
                // Lets a switch after onSaveInstanceState go through instead of throwing, though
                // that change may be lost on restore.
                transaction.commitAllowingStateLoss();
                mCurrentFragment = fragment;
            } else {
                // Selecting the fragment already current skips the transaction and refreshes it
                // with the new arguments.
                if (fragment instanceof AbsBaseFragment) {
                    fragment.setArguments(DisplayUtils.toBundle(intentData));
                    ((AbsBaseFragment) fragment).refreshFragment();
                }
            }
        }
    }


    /**
     * 预加载Fragment
     */
    protected void preLoadingFragment(String tag, HashMap<String, Object> intentData) {
        // Only fragments absent from the manager are created, and they are added hidden, so a
        // later gotoFragment finds the tag and just shows it.
        Fragment existFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (existFragment == null) {
            Fragment fragment = Router.getInstance().createFragment(tag, intentData);
            if (!fragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(getContainerViewId(), fragment, tag);
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 退出Fragment
     */
    protected void popBackStackFragment() {
        // Hides the keyboard first so it does not stay over the fragment that comes back.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (null != getSupportFragmentManager().getFragments()) {
            // The shown fragment may consume back. Returning true stops the
            // pop.
            Fragment fragment = findShownFragment();
            if (fragment instanceof AbsBaseFragment) {
                boolean result = ((AbsBaseFragment) fragment).onKeyBack();
                if (result) {
                    return;
                }
            }
        }

        // popBackStackImmediate returns false on an empty stack, so back on the first fragment
        // finishes the activity.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
        } else {
            //确保mCurrentFragment和实际展示一致
            Fragment mainFragment = findShownFragment();
            if (mainFragment != null && mainFragment instanceof AbsBaseFragment) {
                mCurrentFragment = mainFragment;
                ((AbsBaseFragment) mainFragment).refreshFragment();
            }
        }
    }

    private Fragment findShownFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return null;
        }
        // Scans from the end so the latest added visible fragment wins; for example, [A hidden, B
        // shown, C hidden] gives B, and null entries are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.getLeakCanaryInterface().watch(this);
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so delayed posts do not run
            // against a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        SkinManager.getInstance().unregister(getGroupCodeInfo());
        // hideProgress returns early once the activity is finishing, so the check below dismisses
        // the dialog directly.
        hideProgress();
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgress(){
        // Created once and reused; a call while it is already showing does nothing.
        if(mProgressDialog==null){
            mProgressDialog=new CoProgressDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.show();
    }

    public void hideProgress(){
        if (isFinishing()) {
            return ;
        }
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public Context getPrimaryBaseActivity() {
        return primaryBaseActivity;
    }

    protected int getContainerViewId() {
        return 0;
    }

    protected SkinCode getGroupCodeInfo(){
        return null;
    }

}
