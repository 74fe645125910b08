/*
 * Base fragment that registers its skin group on create, applies it on resume and unregisters it
 * on destroy, and owns one lazily created progress dialog. refreshFragment, onFragmentSelected and
 * onKeyBack are no-op hooks. AbsBaseActivity calls refreshFragment when showing this fragment, and
 * calls onKeyBack before popping, where returning true stops the pop.
 */
package com.sc.lazada.common.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.qui.component.CoProgressDialog;

public class AbsBaseFragment extends Fragment {

    protected Handler mHandler;
    protected CoProgressDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().register(getGroupCodeInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        SkinManager.getInstance().applySkin(getGroupCodeInfo());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void showProgress() {
        // A fragment that is not added has no usable context for the dialog, so nothing is shown.
        if(!isAdded()){
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new CoProgressDialog(getContext());
        }
        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.show();
    }

    protected void hideProgress() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        // Released after dismissal, so a later showProgress builds a new dialog.
        mProgressDialog = null;
        AppContext.getLeakCanaryInterface().watch(this);
        SkinManager.getInstance().unregister(getGroupCodeInfo());
    }

    public void onFragmentSelected(){
    }

    public void refreshFragment(){
    }

    public boolean onKeyBack(){
        return false;
    }

    protected SkinCode getGroupCodeInfo(){
        return null;
    }

}
