/*
 * A title-less dialog built from a shared layout, with an optional header image, title, message,
 * cancel and confirm buttons, and a checkbox row. DialogBuilder collects values; build creates the
 * dialog and shows or hides each view depending on whether its value was given. Both buttons
 * report to one DialogImpListener through onClick. The getters expose the views so callers can
 * adjust them after build.
 */
package com.sc.lazada.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.core.CoreResIds;
import com.sc.lazada.core.device.DisplayUtils;

public class DialogImp extends Dialog implements View.OnClickListener {

    /**
     * When null, the cancel button does nothing and the confirm button only dismisses the dialog.
     */
    private DialogImpListener listener;
    private ImageView mImageView;
    private TextView mTitle;
    private TextView mContent;
    private TextView mCancel;
    private TextView confirmView;
    private View bottomLine;

    private CheckBox mCheckBox;
    private TextView remindText;
    private View checkLayout;

    public DialogImp(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CoreResIds.layout.core_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(CoreResIds.color.transparent);
        }
        // The width is the screen width minus 48dp, capped at 328dp. For example, at 3px per dp on
        // a 1440px screen, 1440 - 144 = 1296 exceeds 984, so the width becomes 984. On a 1080px
        // screen, 936 stays as it is.
        int windowDip = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(48);
        if (windowDip > DisplayUtils.dp2px(328)) {
            windowDip = DisplayUtils.dp2px(328);
        }
        getWindow().setLayout(windowDip, ViewGroup.LayoutParams.WRAP_CONTENT);

        mImageView = (ImageView) findViewById(CoreResIds.ResourceIds.dialog_title_img);
        mTitle = (TextView) findViewById(CoreResIds.ResourceIds.dialog_title);
        mContent = (TextView) findViewById(CoreResIds.ResourceIds.dialog_content);
        mCancel = (TextView) findViewById(CoreResIds.ResourceIds.dialog_cancel);
        confirmView = (TextView) findViewById(CoreResIds.ResourceIds.dialog_confirm);
        bottomLine = findViewById(CoreResIds.ResourceIds.dialog_bottom_vertical_line);
        mCheckBox = (CheckBox) findViewById(CoreResIds.ResourceIds.dialog_item_check_box);
        remindText = (TextView) findViewById(CoreResIds.ResourceIds.dialog_item_remind);
        checkLayout = findViewById(CoreResIds.ResourceIds.dialog_check_layout);

        // Both buttons route to onClick, which tells them apart by view id.
        mCancel.setOnClickListener(this);
        confirmView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses the dialog before calling onCancel, and only does so when a listener
        // exists.
        if (v.getId() == CoreResIds.ResourceIds.dialog_cancel) {
            if (listener != null) {
                dismiss();
                listener.onCancel(this);
            }
        } else {
            // Confirm does not dismiss the dialog when a listener is set, so onConfirm must
            // dismiss it if the dialog should close.
            if (listener != null) {
                listener.onConfirm(this);
            } else {
                dismiss();
            }
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getContent() {
        return mContent;
    }

    public TextView getCancel() {
        return mCancel;
    }

    public TextView getConfirm() {
        return confirmView;
    }

    public View getCheckLayout() {
        return checkLayout;
    }

    public void setRemindText(String text) {
        remindText.setText(text);
    }

    public void setListener(DialogImpListener listener) {
        this.listener = listener;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }


    /**
     * Fields keep their defaults of 0, null and false unless set, and build treats those defaults
     * as "not given".
     */
    public static class DialogBuilder {
        private int imageId;
        private String title;
        private String content;
        private String confirmText;
        private String cancelText;
        private DialogImpListener listener;
        private int cancelTextColor;

        private boolean checkBoxChecked;
        private String checkBoxText;
        private CompoundButton.OnCheckedChangeListener checkBoxListener;

        public DialogBuilder setImageId(int imageId) {
            this.imageId = imageId;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        /**
         * Cancel and confirm share one listener field, so whichever of setCancelButton or
         * setConfirmButton runs last decides the listener for both buttons.
         */
        public DialogBuilder setCancelButton(String text, DialogImpListener listener) {
            this.cancelText = text;
            this.listener = listener;
            return this;
        }

        public DialogBuilder setConfirmButton(String text, DialogImpListener listener) {
            this.confirmText = text;
            this.listener = listener;
            return this;
        }

        /**
         * checkBoxChecked only records that the checkbox row was requested; it never sets the
         * checkbox's checked state.
         */
        public DialogBuilder setCheckBox(String text, CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxChecked = true;
            this.checkBoxText = text;
            this.checkBoxListener = listener;
            return this;
        }

        public DialogImp build(Context context) {
            DialogImp dialogImp = new DialogImp(context);
            // An image id of 0 or below hides the image. When an image is shown, the message text
            // is also centered.
            dialogImp.getImageView().setVisibility(this.imageId > 0 ? View.VISIBLE : View.GONE);
            if (this.imageId > 0) {
                dialogImp.getImageView().setImageResource(imageId);
                dialogImp.getContent().setGravity(Gravity.CENTER);
            }
            if (TextUtils.isEmpty(title)) {
                dialogImp.getTitle().setVisibility(View.GONE);
            } else {
                dialogImp.getTitle().setText(title);
                dialogImp.getTitle().setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(content)) {
                dialogImp.getContent().setVisibility(View.GONE);
            } else {
                dialogImp.getContent().setVisibility(View.VISIBLE);
                dialogImp.getContent().setText(content);
            }
            // Without cancel text, both the cancel button and the vertical divider are hidden,
            // leaving confirm on its own.
            if (!TextUtils.isEmpty(cancelText)) {
                dialogImp.getCancel().setText(cancelText);
            } else {
                dialogImp.getCancel().setVisibility(View.GONE);
                dialogImp.getBottomLine().setVisibility(View.GONE);
            }

            // Confirm stays visible even with no text and keeps whatever text the layout supplies.
            if (!TextUtils.isEmpty(confirmText)) {
                dialogImp.getConfirm().setText(confirmText);
            }

            // 0 means no color was set, so a color value of exactly 0 (fully transparent) cannot
            // be applied this way.
            if (this.cancelTextColor != 0) {
                dialogImp.getCancel().setTextColor(this.cancelTextColor);
            }

            dialogImp.setListener(this.listener);

            // The remind text and checkbox listener are set even when the row stays hidden, null
            // values included.
            dialogImp.getCheckLayout().setVisibility(this.checkBoxChecked ? View.VISIBLE : View.GONE);
            dialogImp.setRemindText(this.checkBoxText);
            dialogImp.setOnCheckedChangeListener(this.checkBoxListener);
            return dialogImp;
        }
    }


    /**
     * Both callbacks receive the dialog, so one listener can serve several dialogs and dismiss the
     * right one.
     */
    public interface DialogImpListener {
        void onCancel(DialogImp dialog);

        void onConfirm(DialogImp dialog);
    }
}
