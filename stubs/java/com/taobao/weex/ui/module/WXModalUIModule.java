/* Stand-in for the Weex engine's modal module (toast/alert/confirm/prompt) over Android toasts and dialogs. */
package com.taobao.weex.ui.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXModalUIModule extends WXModule {
    public void toast(String param) {
        if (mWXSDKInstance != null) Toast.makeText(mWXSDKInstance.getContext(), param, Toast.LENGTH_SHORT).show();
    }

    public void alert(String param, final JSCallback callback) {
        if (mWXSDKInstance == null) return;
        new AlertDialog.Builder(mWXSDKInstance.getContext()).setMessage(param)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.invoke("OK");
                    }
                }).show();
    }

    public void confirm(String param, final JSCallback callback) {
        if (mWXSDKInstance == null) return;
        new AlertDialog.Builder(mWXSDKInstance.getContext()).setMessage(param)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.invoke("OK");
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.invoke("Cancel");
                    }
                }).show();
    }

    public void prompt(String param, JSCallback callback) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "Cancel");
            result.put("data", "");
            callback.invoke(result);
        }
    }
}
