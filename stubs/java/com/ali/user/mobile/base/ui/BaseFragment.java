// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.base.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

/** Base of the SDK's screens and of an app's custom login fragment: inflates getLayoutContent, then initViews. */
public class BaseFragment extends Fragment {
    protected BaseActivity mAttachedActivity;
    private ProgressDialog progress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mAttachedActivity = (BaseActivity) context;
        }
    }

    protected int getLayoutContent() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutContent() != 0 ? inflater.inflate(getLayoutContent(), container, false)
                : new FrameLayout(inflater.getContext());
        initViews(view);
        return view;
    }

    protected void initViews(View contentView) {
    }

    protected void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    protected void toast(String message, int duration) {
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, duration).show();
        }
    }

    protected void showProgress(String message) {
        if (getActivity() == null) {
            return;
        }
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
        }
        progress.setMessage(message);
        progress.show();
    }

    protected void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    protected boolean isActivityAvaiable() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /** True when the page handled Back itself. */
    public boolean onBackPressed() {
        return false;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }
}
