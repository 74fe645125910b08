/*
 * Dialog that shows a text message, sized to fixed fractions of the screen. It closes when its
 * forget_success view is clicked and then notifies an optional OnForgetListener.
 */
package com.sc.lazada.platform.login.forget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;

public class SuccessDialog extends Dialog implements View.OnClickListener {

    private TextView mContent;
    private View mView;

    public SuccessDialog(@NonNull Context context) {
        super(context);
        setContentView(AppResources.LayoutResources.forget_success);
        mContent = (TextView) findViewById(AppResources.Id.forget_content);
        // The window is 90% of the screen width and 50% of the screen height, truncated to int.
        // For example, a 1080 by 1920 screen gives 972 by 960.
        int width = (int) (DisplayUtils.getScreenWidth() * 0.9);
        int height = (int) (StorageUtils.LazadaCoreRecord.getScreenHeight() * 0.5);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        // Only this view, not the whole dialog, gets the click listener.
        mView = findViewById(AppResources.Id.forget_success);
        mView.setOnClickListener(this);
    }

    public void setText(String text) {
        mContent.setText(text);
    }

    private OnForgetListener forgetListener;

    public void setForgetListener(OnForgetListener listener) {
        forgetListener = listener;
    }

    @Override
    public void onClick(View v) {
        // dismiss is called before onDismiss, so the listener hears about the click after closing
        // was requested. With no listener set, the click only closes the dialog.
        dismiss();
        if (null != forgetListener) {
            forgetListener.onDismiss();
        }
    }


    public interface OnForgetListener {
        void onDismiss();
    }
}
