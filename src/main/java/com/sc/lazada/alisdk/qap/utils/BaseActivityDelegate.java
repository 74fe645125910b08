/*
 * Holds an Activity for a caller and gives subclasses toast, progress-dialog and finishing
 * helpers, plus empty hooks for them to override. The progress dialog lives in one field:
 * showProgressDialog replaces it and hideProgressDialog cancels and clears it. Both finish paths
 * run onBeforeFinish, finish the activity, then onAfterFinish.
 */
package com.sc.lazada.alisdk.qap.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.common.ui.utils.DialogUtil;
import com.sc.lazada.kit.context.AppContext;

public class BaseActivityDelegate {
    protected Activity activity;
    protected String uniqueId;

    protected ProgressDialog progressDialog;


    public BaseActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    protected String getUniqueId() {
        return this.uniqueId;
    }

    /**
     * Toasts use the application context, not the held activity.
     */
    protected void showToastRes(int stringResId) {
        ToastUtils.showResToast(AppContext.getContext(), stringResId);
    }

    protected void showToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            ToastUtils.showTextToast(AppContext.getContext(), content);
        }
    }

    protected void onShowMessage(String msg) {
    }

    /**
     * Does nothing while the activity is finishing, so the dialog reference is then kept;
     * otherwise a showing dialog is cancelled and dropped.
     */
    protected void hideProgressDialog() {
        if (!activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    /**
     * A positive resource id sets the message; zero or below builds a dialog with a null message.
     * Any earlier dialog reference is overwritten.
     */
    protected void showProgressDialog(int stringResId) {
        if (stringResId > 0) {
            progressDialog = DialogUtil.createProgressDialogById(activity, stringResId);
        } else {
            progressDialog = DialogUtil.createProgressDialog(activity, null);
        }

        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // Fires on every dismiss, including the cancel in hideProgressDialog, so a normal hide
        // also reaches onDialogCanceled and onShowMessage with the operator_canceled text unless
        // the activity is finishing.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogCanceled();
            }
        });
    }

    protected void onDialogCanceled() {
        if (!activity.isFinishing()) {
            onShowMessage(AppContext.getContext().getString(AppResources.ModuleStrings.operator_canceled));
        }
    }


    /**
     * setResult comes before finish so the RESPONSE extra reaches the caller with RESULT_OK.
     */
    protected void finishWithResult(String resultData) {
        onBeforeFinish();
        Intent data = new Intent();
        data.putExtra("RESPONSE", resultData);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        onAfterFinish();
    }

    protected void finishActivity() {
        onBeforeFinish();
        activity.finish();
        onAfterFinish();
    }

    protected void onBeforeFinish() {
    }

    protected void onAfterFinish() {
    }

    protected void onCleanup() {
        // do nothing
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    protected boolean isDialogEnabled() {
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    protected boolean hasSystemFeature(String s) {
        return activity.getPackageManager().hasSystemFeature(s);
    }

    protected Activity getActivity() {
        return this.activity;
    }

}
