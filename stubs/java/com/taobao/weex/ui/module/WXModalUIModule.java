/* Stand-in for the Weex engine's modal module (toast/alert/confirm/prompt) over Android toasts and dialogs. */
package com.taobao.weex.ui.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXModalUIModule extends WXSDKEngine.DestroyableModule {
    private AlertDialog dialog;

    private static String message(JSONObject param) {
        return param == null ? "" : String.valueOf(param.getString("message"));
    }

    public void toast(JSONObject param) {
        if (mWXSDKInstance != null) Toast.makeText(mWXSDKInstance.getContext(), message(param), Toast.LENGTH_SHORT).show();
    }

    /**
     * The button text is fixed to "OK" (and "Cancel" in confirm), and toast ignores any duration.
     * Weex's modal module reads okTitle, cancelTitle and duration from the parameters.
     */
    public void alert(JSONObject param, final JSCallback callback) {
        if (mWXSDKInstance == null) return;
        dialog = new AlertDialog.Builder(mWXSDKInstance.getContext()).setMessage(message(param))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) callback.invoke("OK");
                    }
                }).show();
    }

    public void confirm(JSONObject param, final JSCallback callback) {
        if (mWXSDKInstance == null) return;
        dialog = new AlertDialog.Builder(mWXSDKInstance.getContext()).setMessage(message(param))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) callback.invoke("OK");
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) callback.invoke("Cancel");
                    }
                }).show();
    }

    /**
     * This shows a plain confirm dialog with no text field, so the callback gets only the button
     * label. Weex's prompt returns the entered text as well.
     */
    public void prompt(JSONObject param, JSCallback callback) {
        confirm(param, callback);
    }

    @Override
    public void destroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
