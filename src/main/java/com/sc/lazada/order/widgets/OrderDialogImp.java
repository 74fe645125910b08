/*
 * Shows a dialog with an optional icon, title and scrolling content, a cancel and a confirm
 * button, and an optional check box with remind text. The constructor inflates the layout and
 * caches its views. Builder collects settings, and its create method builds the dialog and shows
 * or hides each view according to what was set. Button clicks dismiss the dialog and then report
 * to one DialogImpListener, while the check box reports to its own change listener. The views are
 * exposed through getters so callers can adjust them after create.
 */
package com.sc.lazada.order.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.order.OrderResources;

public class OrderDialogImp extends Dialog implements View.OnClickListener{
    private ImageView mImageView;
    private TextView mTitle;
    private TextView mContent;
    private TextView mCancel;
    private TextView confirmView;
    private View bottomLine;
    private CheckBox mCheckBox;
    private TextView remindView;
    private View checkLayout;

    private DialogImpListener listener;

    private LinearLayout orderItemContainer;

    public OrderDialogImp(@NonNull Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(OrderResources.layout.widget_order_dialog);
        // A transparent window background means the window draws no background of its own around
        // the layout.
        if(getWindow()!=null)
           getWindow().setBackgroundDrawableResource(OrderResources.drawable.transparent);

        // Dialog width: screen width minus margins, capped at 328dp
        int maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(48);
        // minWidth holds the chosen width. On a 360dp screen it is 360−48 = 312dp, which is under
        // the cap. On a 411dp screen 363dp exceeds the cap, so 328dp is used.
        int minWidth = (maxWidth > DisplayUtils.dp2px(328)) ? DisplayUtils.dp2px(328) : maxWidth;

        getWindow().setLayout(minWidth,  WindowManager.LayoutParams.WRAP_CONTENT);

        mImageView = (ImageView) findViewById(OrderResources.id.dialog_title_img);
        mTitle = (TextView) findViewById(OrderResources.id.dialog_title);
        mContent = (TextView) findViewById(OrderResources.id.dialog_content);
        // Scrolling movement lets long content be scrolled within the text view.
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mCancel = (TextView) findViewById(OrderResources.id.dialog_cancel);
        confirmView = (TextView) findViewById(OrderResources.id.dialog_confirm);
        bottomLine = findViewById(OrderResources.id.dialog_bottom_vertical_line);
        mCheckBox = (CheckBox) findViewById(OrderResources.id.dialog_item_check_box);
        remindView = (TextView) findViewById(OrderResources.id.dialog_item_remind);
        checkLayout = findViewById(OrderResources.id.dialog_check_layout);

        mCancel.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        orderItemContainer = (LinearLayout) findViewById(OrderResources.id.dialog_order_item_container);

    }

    @Override
    public void onClick(View v) {
        // Only cancel and confirm get this listener, so any other id is treated as confirm. With
        // no listener set, clicks neither dismiss the dialog nor report. When a listener is set,
        // the dialog is dismissed before the callback runs.
        if(v.getId() == OrderResources.id.dialog_cancel){
            if(listener != null) {
                this.dismiss();
                listener.onCancel(this);
            }
        }else{
            if(listener != null) {
                this.dismiss();
                listener.onConfirm(this);
            }
        }
    }
    public ImageView getImageView() {
        return mImageView;
    }
    public TextView getTitleView() {
        return mTitle;
    }
    public TextView getContentView() {
        return mContent;
    }
    public TextView getCancelView() {
        return mCancel;
    }
    public TextView getConfirmView() {
        return confirmView;
    }
    public View getCheckLayout(){
        return checkLayout;
    }
    public void setRemindText(String remindText){
        remindView.setText(remindText);
    }
    public void setListener(DialogImpListener listener) {
        this.listener = listener;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public LinearLayout getOrderItemContainer() {
        return orderItemContainer;
    }

    /**
     * Collects settings and applies them to a new dialog in create. Anything not set hides its
     * view or keeps the layout default.
     */
    public static class Builder{
        private int imageId;
        private String title;
        private String content;
        private String cancelText;
        private int cancelTextColor;
        private String confirmText;
        private DialogImpListener listener;
        private boolean hasCheckBox;
        private String remindText;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public Builder setImageId(int id){
            this.imageId = id;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setContent(String content){
            this.content = content;
            return this;
        }

        public Builder setCancelTextColor(int color){
            this.cancelTextColor = color;
            return this;
        }
        /**
         * Cancel and confirm share one listener field, so the listener from the last of these two
         * calls receives both kinds of click.
         */
        public Builder setCancelButton(String text, DialogImpListener listener){
            this.cancelText = text;
            this.listener = listener;
            return this;
        }
        public Builder setConfirmButton(String text,DialogImpListener listener){
            this.confirmText = text;
            this.listener = listener;
            return this;
        }
        public Builder setCheckBox(String remindText, CompoundButton.OnCheckedChangeListener listener){
            this.hasCheckBox = true;
            this.remindText = remindText;
            this.checkedChangeListener = listener;
            return this;
        }
        public OrderDialogImp create(Context context){
            OrderDialogImp dialog = new OrderDialogImp(context);
            // The icon shows only for a positive resource id, and in that case the content text is
            // centered.
            dialog.getImageView().setVisibility(imageId > 0 ? View.VISIBLE :View.GONE);
            if(imageId > 0 ){
                dialog.getImageView().setImageResource(imageId);
                dialog.getContentView().setGravity(Gravity.CENTER);
            }
            if(TextUtils.isEmpty(title)){
                dialog.getTitleView().setVisibility(View.GONE);
            }else{
                dialog.getTitleView().setText(title);
                dialog.getTitleView().setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(content)){
                dialog.getContentView().setVisibility(View.GONE);
            }else{
                dialog.getContentView().setVisibility(View.VISIBLE);
                dialog.getContentView().setText(content);
            }

            // Without cancel text, the cancel button and the line returned by getBottomLine are
            // hidden, leaving confirm alone.
            if(!TextUtils.isEmpty(cancelText)) {
                dialog.getCancelView().setText(cancelText);
            }else{
                dialog.getCancelView().setVisibility(View.GONE);
                dialog.getBottomLine().setVisibility(View.GONE);
            }
            // Empty confirm text keeps the label from the layout. The confirm button is never
            // hidden here.
            if(!TextUtils.isEmpty(confirmText)){
                dialog.getConfirmView().setText(confirmText);
            }
            // A color of 0 means unset and keeps the layout's cancel color.
            if(cancelTextColor != 0){
                dialog.getCancelView().setTextColor(cancelTextColor);
            }
            dialog.setListener(listener);


            // Remind text and the check listener are applied even without setCheckBox. In that
            // case both are null and the check layout is hidden.
            dialog.getCheckLayout().setVisibility(hasCheckBox?View.VISIBLE :View.GONE);
            dialog.setRemindText(remindText);
            dialog.setOnCheckedChangeListener(checkedChangeListener);
            return dialog;
        }
    }
    /**
     * Each callback runs after the dialog has been dismissed and receives that dialog.
     */
    public interface DialogImpListener{
        void onCancel(OrderDialogImp dialog);
        void onConfirm(OrderDialogImp dialog);
    }
}
