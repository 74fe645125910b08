/*
 * Modal progress dialog built from AppResources; the constructor inflates the layout and caches
 * the message view, which setMessage then updates.
 */
package com.taobao.android.pissarro.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.taobao.android.pissarro.AppResources;

public class PissarroProgressDialog extends Dialog {

    private TextView messageView;

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public PissarroProgressDialog(Context context) {
        super(context, AppResources.style.Widget_Progress_Dialog);
        setContentView(AppResources.layout.pissarro_progress_dialog);
        // Touches outside the dialog do not dismiss it; the back key still follows Dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(AppResources.id.message);
    }
}
