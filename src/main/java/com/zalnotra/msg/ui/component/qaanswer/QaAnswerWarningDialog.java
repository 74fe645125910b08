/*
 * Confirmation dialog for sending a question answer: it builds an untitled window with a
 * transparent background, about 80% of the screen wide, inflates a layout with two text buttons,
 * and forwards their clicks to a DialogBtnClickedListener. Clicking does not dismiss the dialog;
 * the listener's owner decides when to close it.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources.Id;
import com.zalnotra.msg.ui.UiResources.Layout2;

public class QaAnswerWarningDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String text;

    private TextView notSendButton;
    private TextView sendButton;
    private DialogBtnClickedListener listener;

    public void setDialogBtnClickedListener(DialogBtnClickedListener listener) {
        this.listener = listener;
    }

    public QaAnswerWarningDialog(@NonNull Context context) {
        this(context, 0);
    }

    public QaAnswerWarningDialog(
            @NonNull Context context,
            @StyleRes int themeResId) {
        this(context, false, null);
    }

    protected QaAnswerWarningDialog(@NonNull Context context, boolean cancelable, @Nullable
            DialogInterface.OnCancelListener cancelListener) {
        // Both public constructors arrive here with cancelable set to false and no cancel
        // listener, so the back key does not cancel the dialog.
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        Window window = this.getWindow();
        // Android requires requestFeature before setContentView, which is why initViews runs only
        // after this call.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        initViews();

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the display width, e.g. 1080 px gives 864; a height of -2 is
        // WRAP_CONTENT and gravity 17 is CENTER.
        layoutParams.width = (int)((double) mContext.getResources().getDisplayMetrics().widthPixels * 0.8D);
        layoutParams.height = -2;
        layoutParams.gravity = 17;
        window.setAttributes(layoutParams);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initViews() {
        this.setContentView(Layout2.chatting_qa_answer_sending_dialog);

        notSendButton = (TextView) this.findViewById(Id.dialog_btn_not_send);
        sendButton = (TextView) this.findViewById(Id.dialog_btn_send);

        notSendButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; with no listener set, both buttons do nothing.
        if(v.getId() == Id.dialog_btn_not_send) {// 放弃发送
            if (listener != null) {
                listener.onNotSendBtnClicked();
            }
        }else if(v.getId() == Id.dialog_btn_send){ //发送
            if (listener != null) {
                listener.onSendBtnClicked();
            }
        }
    }

    public interface DialogBtnClickedListener {
        void onNotSendBtnClicked();
        void onSendBtnClicked();
    }
}
