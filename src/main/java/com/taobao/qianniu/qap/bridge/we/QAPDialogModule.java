/*
 * Gives a Weex page one lazily created, title-less, full-screen Dialog. show builds the dialog on
 * first use and shows it stretched to the whole window. hide dismisses it only if it is showing.
 * Both show and hide then invoke the optional callback with null.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Dialog;
import android.view.ViewGroup;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The "qapfullscreendialog" Weex module: a full-screen dialog over the page, opened and closed by
 * the page.
 */
public class QAPDialogModule extends WXModule {
    private Dialog dialog;

    @JSMethod(uiThread = true)
    public void show(String options, JSCallback callback) {
        if (mWXSDKInstance == null) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(mWXSDKInstance.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
        dialog.show();
        if (dialog.getWindow() != null) {
            // The size is set after show() so that the full-screen layout replaces the size the
            // window takes when it appears.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (callback != null) {
            callback.invoke(null);
        }
    }

    @JSMethod(uiThread = true)
    public void hide(String options, JSCallback callback) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.invoke(null);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Dropping the reference makes a later show build a new dialog on the current context,
            // instead of reusing one tied to the destroyed activity.
            dialog = null;
        }
    }
}
