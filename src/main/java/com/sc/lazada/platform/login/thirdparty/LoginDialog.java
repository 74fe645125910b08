/*
 * Builds a bottom-anchored, full-width dialog with an email-registration entry and the third-party
 * buttons wired by ThirdPartyLoginManager. The dialog is created on the first showDialog and
 * reused while the field holds it. dismissDialog dismisses it and drops it, so the next showDialog
 * inflates a fresh view and binds the buttons again. Every action button ends by dismissing the
 * dialog.
 */
package com.sc.lazada.platform.login.thirdparty;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.plugin.IPluginService;

public class LoginDialog {

    /**
     * Provides bindLoginButtons, which wires the Facebook and Instagram rows inside the inflated
     * view.
     */
    private ThirdPartyLoginManager thirdPartyLoginManager;

    /**
     * Null before the first show and after dismissDialog. A dialog closed by the back key or an
     * outside touch does not go through dismissDialog, so it stays set.
     */
    private Dialog dialog;

    public LoginDialog(ThirdPartyLoginManager thirdPartyLoginManager) {
        this.thirdPartyLoginManager = thirdPartyLoginManager;
    }

    public void showDialog(final Activity activity) {
        // A dialog that was cancelled rather than passed through dismissDialog is shown again here
        // with its old view and bindings.
        if(null != dialog) {
            dialog.show();
            return;
        }

        dialog = new Dialog(activity, AppResources.ResourceStyles.popupDialog);
        View v = LayoutInflater.from(activity).inflate(AppResources.LayoutResources.dialog_login_third_party, null);

        ImageView dialog_close = (ImageView)v.findViewById(AppResources.Id.dialog_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        TextView email_text = (TextView)v.findViewById(AppResources.Id.email_text);
        // The label is the localized email-login string with "/ " in front.
        email_text.setText("/ "+activity.getResources().getString(AppResources.ResourceStrings.lazada_login_email));
        v.findViewById(AppResources.Id.email_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class);
                if (pluginService != null) {
                    // The registration path and query are appended to the environment's Lazada
                    // domain. When no plugin service exists, nothing opens, but the dialog is
                    // still dismissed.
                    pluginService.openCommonUrlPage(activity, EnvConfig.getEnvProperties().getLazadaDomain() + "/m/seller/page/registration_start?navbar=%7B%22visible%22%3A%20false%7D");
                }
                dismissDialog();
            }
        });

        // This listener runs after each Facebook or Instagram row click, so those clicks also
        // close the dialog.
        thirdPartyLoginManager.bindLoginButtons(v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setContentView(v);
        int screenWidth = DisplayUtils.getScreenWidth();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The window is sized to the screen width with wrapped height, and with BOTTOM gravity it
        // spans the bottom edge.
        dialog.getWindow().setLayout(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    public void dismissDialog() {
        // The field is cleared only when the dialog was showing. Calling this on a hidden dialog
        // leaves it in place for reuse.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
