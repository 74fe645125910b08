/*
 * Replaces the Weex modal module's toast, alert, confirm and prompt with versions styled by the
 * host app. toast draws its own centred text view, and the three dialogs are built with
 * CoAlertDialog. The dialogs need an Activity context; without one they only log and skip. Each
 * dialog reports the chosen button title to the JS callback, and prompt also reports the typed
 * text. Every shown dialog goes through tracking, which keeps it in activeDialog until dismissal
 * so destroy can close one still open when the module is torn down.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.component.CoAlertDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.module.WXModalUIModule;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

public class QAPWXModalUIModule extends WXModalUIModule {
    /**
     * Most recently shown dialog, set by tracking, cleared by its dismiss listener and read by
     * destroy.
     */
    private Dialog activeDialog;
    /**
     * One Toast reused across toast calls: created on first use, after which calls only change its
     * duration and view.
     */
    private Toast toast;
    @Override
    @JSMethod(uiThread = true)
    public void toast(JSONObject param) {
        String message = "";
        int duration = 0;
        try {
            if (param != null) {
                message = param.getString("message");
                // An absent key leaves duration at 0. A value getInteger cannot convert throws
                // here and is logged, while message keeps the value already read.
                if (param.containsKey("duration")) {
                    duration = param.getInteger("duration");
                }
            }
        } catch (Exception e) {
            WXLogUtils.e("[WXModalUIModule] alert param parse error ",e);
        }
        // An empty or missing message, or a null context, ends the call without showing anything.
        if (TextUtils.isEmpty(message)) {
            WXLogUtils.e("[WXModalUIModule] toast param parse is null ");
            return;
        }else{
            if(mWXSDKInstance.getContext()==null){
                WXLogUtils.e("[WXModalUIModule] context is null ");
                return;
            }
        }

        // Any duration above 3 picks the long length: 4 gives LENGTH_LONG, while 3 or the default
        // 0 gives LENGTH_SHORT.
        int durationValue = Toast.LENGTH_SHORT;
        if(duration>3){
            durationValue = Toast.LENGTH_LONG;
        }
        if(toast==null){
            toast = Toast.makeText(mWXSDKInstance.getContext(), message, durationValue);
        }else{
            toast.setDuration(durationValue);
        }

        // A fresh TextView replaces the toast's view on every call, so the white text, 16dp
        // padding and background apply even to the reused Toast. The text given to makeText is
        // superseded by this view.
        TextView textView = new TextView(mWXSDKInstance.getContext());
        textView.setTextColor(0xffffffff);

        int padding = DimensUtils.dipToPx(mWXSDKInstance.getContext(),16);
        textView.setPadding(padding,padding,padding,padding);
        textView.setTextSize(14);
        textView.setBackgroundResource(AppResources.drawable.custom_toast_text_bg);
        textView.setText(message);
        toast.setView(textView);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of
        // the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();


    }

    @Override
    @JSMethod(uiThread = true)
    public void alert(JSONObject param, final JSCallback callback) {
        // The dialog builder is given the instance context only when it is an Activity; any other
        // context just logs an error and the callback is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String message = "";
            String okTitle = "OK";
            try {
                if (param != null) {
                    message = param.getString("message");
                    // A param without okTitle yields null here; the empty check below restores
                    // "OK".
                    okTitle = param.getString("okTitle");
                }
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] alert param parse error ",e);
            }

            message = TextUtils.isEmpty(message)?"":message;
            CoAlertDialog.AlertBuilder builder = new CoAlertDialog.AlertBuilder(mWXSDKInstance.getContext());
            builder.setMessage2(message);
            okTitle = TextUtils.isEmpty(okTitle)?"OK":okTitle;
            final String okTitleFinal = okTitle;

            // The callback receives the button title as a plain string, e.g. "OK" when no okTitle
            // was given.
            builder.setPositiveButton(okTitle,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.invoke(okTitleFinal);
                    }
                }
            });
            CoAlertDialog alertDialog = builder.create();
            // A touch outside the dialog does not close it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // Registers the dialog so destroy can dismiss it if it is still showing.
            tracking(alertDialog);
        }else{
            WXLogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    @Override
    @JSMethod(uiThread = true)
    public void confirm(JSONObject param, final JSCallback callback) {
        // Same Activity requirement and parsing as alert, plus cancelTitle; missing or empty
        // titles fall back to "OK" and "Cancel".
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String message = "";
            String okTitle = "OK";
            String cancelTitle = "Cancel";
            try {
                if (param != null) {
                    message = param.getString("message");
                    okTitle = param.getString("okTitle");
                    cancelTitle = param.getString("cancelTitle");
                }
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ",e);
            }

            message = TextUtils.isEmpty(message)?"":message;
            CoAlertDialog.AlertBuilder builder = new CoAlertDialog.AlertBuilder(mWXSDKInstance.getContext());
            builder.setMessage2(message);

            okTitle = TextUtils.isEmpty(okTitle)?"OK":okTitle;
            cancelTitle = TextUtils.isEmpty(cancelTitle)?"Cancel":cancelTitle;
            final String okTitleFinal = okTitle;
            final String cancelTitleFinal = cancelTitle;
            // Both buttons pass their own title to the same callback, so JS tells the choice apart
            // by comparing it with the titles it sent, e.g. "Cancel" for the negative button by
            // default.
            builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.invoke(okTitleFinal);
                    }
                }
            });
            builder.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.invoke(cancelTitleFinal);
                    }
                }
            });
            CoAlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            tracking(alertDialog);
        }else{
            WXLogUtils.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
        }
    }
    @Override
    @JSMethod(uiThread = true)
    public void prompt(JSONObject param, final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String message = "";
            String messageDefault = "";
            String okTitle = "OK";
            String cancelTitle = "Cancel";
            try {
                if (param != null) {
                    message = param.getString("message");
                    okTitle = param.getString("okTitle");
                    cancelTitle = param.getString("cancelTitle");
                    // The "default" value pre-fills the input field below.
                    messageDefault = param.getString("default");
                }
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ",e);
            }

            message = TextUtils.isEmpty(message)?"":message;
            CoAlertDialog.AlertBuilder builder = new CoAlertDialog.AlertBuilder(mWXSDKInstance.getContext());
            builder.setMessage2(message);

            // The input field is built in code: a hint from resources, 14sp grey text, 8dp inner
            // padding and an 80dp minimum height.
            final EditText editText = new EditText(mWXSDKInstance.getContext());
            editText.setHint(AppResources.QAPResource.please_input);
            editText.setBackgroundResource(AppResources.drawable.bg_propmt_edit_selector);
            editText.setText(messageDefault);
            editText.setTextSize(14f);
            editText.setTextColor(Color.parseColor("#60646e"));
            int padding = DimensUtils.dipToPx(mWXSDKInstance.getContext(),8);
            editText.setPadding(padding, padding, padding, padding);
            editText.setHintTextColor(Color.parseColor("#999999"));
            editText.setMinHeight(DimensUtils.dipToPx(mWXSDKInstance.getContext(),80));

            int paddingLeft = DimensUtils.dipToPx(mWXSDKInstance.getContext(),20);
            int paddingRight = DimensUtils.dipToPx(mWXSDKInstance.getContext(),20);
            // The field sits in the dialog with 20dp on the left and right and no top or bottom
            // spacing.
            builder.setViewWithSpacing(editText,paddingLeft,0,paddingRight,0);
            okTitle = TextUtils.isEmpty(okTitle)?"OK":okTitle;
            cancelTitle = TextUtils.isEmpty(cancelTitle)?"Cancel":cancelTitle;
            final String okTitleFinal = okTitle;
            final String cancelTitleFinal = cancelTitle;

            // Both buttons send a map; choosing OK after typing "abc" with default titles gives
            // {result: "OK", data: "abc"}. The text is read at click time, so it holds what the
            // user entered.
            builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        Map<String,String> result = new HashMap<>();
                        result.put("result",okTitleFinal);
                        result.put("data",editText.getText().toString());
                        callback.invoke(result);
                    }
                }
            }).setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        Map<String,String> result = new HashMap<>();
                        result.put("result",cancelTitleFinal);
                        result.put("data",editText.getText().toString());
                        callback.invoke(result);
                    }

                }
            });


            CoAlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            tracking(alertDialog);
        }else{
            WXLogUtils.e("when call prompt mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    /**
     * Holds only the latest dialog, since showing another replaces the reference. The dismiss
     * listener sets the field to null, so destroy does not act on a dialog that is already gone.
     */
    private void tracking(Dialog dialog){
        this.activeDialog = dialog;
        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                QAPWXModalUIModule.this.activeDialog = null;
            }
        });
    }

    /**
     * Runs when the module is torn down and closes the tracked dialog only if it is still on
     * screen.
     */
    @Override
    public void destroy() {
        if (this.activeDialog != null && this.activeDialog.isShowing()) {
            WXLogUtils.w("Dismiss the active dialog");
            this.activeDialog.dismiss();
        }
    }
}
