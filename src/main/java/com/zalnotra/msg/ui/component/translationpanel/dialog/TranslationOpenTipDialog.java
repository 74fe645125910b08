/*
 * Prompt that asks whether to turn translation on. "Turn on" either reports acceptance at once,
 * when no agreement is needed and a listener is set, or opens a TranslationAgreementDialog and
 * passes on its agree or cancel outcome. "No thanks" dismisses the prompt and reports refusal.
 * Dismissing the agreement dialog in any way also dismisses this prompt.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;

/**
 * 开启翻译的弹框——需要用户接受，或者放弃
 */

public class TranslationOpenTipDialog extends Dialog implements View.OnClickListener {

    private TextView btnTurnOn;
    private TextView btnNoThanks;
    private Context mContext;
    /**
     * True by default; only the two-argument constructor can turn it off.
     */
    private boolean needAgreement = true;
    /**
     * Created on the first "turn on" click that needs the agreement and reused on later clicks.
     */
    private TranslationAgreementDialog agreementDialog;
    private TranslationOpenTipDialog.OnClickBtnListener clickListener;


    public interface OnClickBtnListener {
        /**
         * 已经同意了协议的回调
         */
        void onAcceptBtnClicked();
        /**
         * 不同意协议的回调
         */
        void onNoThanksBtnClicked();

        void onAgreementDialogAgreeBtnClicked();

        void onAgreementDialogCancelBtnClicked();
    }

    public void setClickListener(TranslationOpenTipDialog.OnClickBtnListener clickListener) {
        this.clickListener = clickListener;
    }


    public TranslationOpenTipDialog(@NonNull Context context) {
        super(context);
        needAgreement = true;
        init(context);
    }

    public TranslationOpenTipDialog(@NonNull Context context, boolean needAgreement) {
        super(context);
        this.needAgreement = needAgreement;
        init(context);
    }

    /**
     * 初始化几个值
     */
    protected void init(Context context) {
        mContext = context;
        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initView();

        window.getDecorView().setPadding(0, 0, 0, 0);
        // 获取窗口的参数
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 93% of the screen width; for example, 720 pixels gives (int) (0.93 * 720) =
        // 669.
        lp.width = (int) (0.93 * mContext.getResources().getDisplayMetrics().widthPixels);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口的参数
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // 设置背景颜色
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initView() {
        setContentView(UiResources.Layout2.chatting_translation_dialog_open_tip);
        btnTurnOn = findViewById(UiResources.Id.translation_dialog_open_tip_btn_turn_on);
        btnNoThanks = findViewById(UiResources.Id.translation_dialog_open_tip_btn_no_thanks);
        btnTurnOn.setOnClickListener(this);
        btnNoThanks.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long i = v.getId();
        if (i == UiResources.Id.translation_dialog_open_tip_btn_turn_on) {
            // 不需要协议界面时直接回调
            if (!needAgreement) {
                if (clickListener != null) {
                    clickListener.onAcceptBtnClicked();
                    dismiss();
                    return;
                }
            }


            if (agreementDialog == null) {
                agreementDialog = new TranslationAgreementDialog(mContext);
                // The listener is installed only when the dialog is created; each callback
                // dismisses this prompt first, then forwards the outcome.
                agreementDialog.setClickListener(new TranslationAgreementDialog.OnClickBtnListener() {
                    @Override
                    public void onAgreeBtnClicked() {
                        dismiss();
                        if (clickListener != null) {
                            clickListener.onAgreementDialogAgreeBtnClicked();
                        }
                    }

                    @Override
                    public void onCancelBtnClicked() {
                        dismiss();
                        if (clickListener != null) {
                            clickListener.onAgreementDialogCancelBtnClicked();
                        }
                    }
                });
            }
            // Set again on every click, so any dismissal of the agreement dialog, including its
            // own dismiss after a server reply, closes this prompt too.
            agreementDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismiss();
                }
            });

            agreementDialog.show();
        } else if (i == UiResources.Id.translation_dialog_open_tip_btn_no_thanks) {
            // The prompt closes before the listener runs, whether or not a listener is set.
            dismiss();
            if (clickListener != null) {
                clickListener.onNoThanksBtnClicked();
            }
        }
    }
}
