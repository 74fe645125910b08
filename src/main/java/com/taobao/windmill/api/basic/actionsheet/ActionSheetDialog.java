/*
 * Shows a supplied view as a bottom-anchored, full-width dialog. When the dialog is first created,
 * onCreate installs the content view and then adjusts the window. It sets bottom gravity, a width
 * matching the parent, and a height that is the fixed pixel height if one was set, otherwise
 * wrap-content. It also applies a background drawable and an animation style from Resources2.
 */
package com.taobao.windmill.api.basic.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.windmill.api.basic.Resources2;

public class ActionSheetDialog extends Dialog {

    private View contentView;
    /**
     * A negative value means unset, and resolveHeight then falls back to wrap-content.
     */
    private int  fixedHeight = -1;

    public ActionSheetDialog(@NonNull Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyContent();
        applyWindowParams();
    }

    private void applyContent() {
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = resolveHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(params);

            window.setBackgroundDrawableResource(Resources2.drawable.action_sheet_background);

            window.setWindowAnimations(Resources2.style.ActionSheetAnimation);
        }
    }

    private int resolveHeight(int defaultVal) {
        return fixedHeight >= 0 ? fixedHeight : defaultVal;
    }

    /**
     * The value is only read in onCreate, which runs on the first show(), so it must be set before
     * that to take effect.
     */
    protected void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }
}
