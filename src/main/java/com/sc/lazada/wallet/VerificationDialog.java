/*
 * Shows a phone verification dialog that fills in the wallet's nation code and phone, requests an
 * SMS code over mtop, runs a once-per-second resend countdown and hands the typed code to a
 * listener. show() builds the views and then either sends a code or resumes the countdown.
 * getCode() resets the countdown, starts updateTime() and posts the request, whose result sets
 * codeSent and the hint text. The countdown, codeSent and lastDismissTime are instance fields kept
 * across show() calls, and the dismiss listener clears the handler so the countdown freezes while
 * the dialog is hidden.
 */
package com.sc.lazada.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.sc.lazada.platform.login.main.LoginManager2;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class VerificationDialog {

    /**
     * Format for the resend button: the localized resend_in label, then the seconds wrapped in a
     * font tag, then " s"; updateTime() renders it with Html.fromHtml.
     */
    private static final String RESEND_IN = "%s <font color=\"#ff7e0a\">%s</font> s";

    /**
     * Seconds before another code can be requested; getCode() resets countdown to this value.
     */
    protected static final int RESEND_INTERVAL = 180;

    private Dialog dialog;

    private TextView countryCodeView;

    private EditText phoneEdit;

    private EditText codeEdit;

    private TextView codeErrorView;

    private TextView phoneErrorView;

    protected TextView getCodeButton;

    private TextView confirmButton;

    /**
     * Set only by the send-code response; while true, editing the code puts the sent message back
     * instead of hiding the hint line.
     */
    protected boolean codeSent = false;

    protected OnConfirmClickListener onConfirmClickListener;

    private boolean dialogShowing = false;

    private WalletEntryBean walletEntryBean;

    private String phoneCode;

    private String phone;

    private String bizCode = "manual_withdraw";

    /**
     * Seconds left on the resend countdown, kept across show() calls so a reopened dialog can
     * resume it; 0 means the resend button is enabled.
     */
    protected int countdown = RESEND_INTERVAL;

    /**
     * elapsedRealtime of the last dismiss, 0 until the first one; show() subtracts it to find how
     * long the dialog was hidden.
     */
    private long lastDismissTime = 0;

    public VerificationDialog(WalletEntryBean walletEntryBean){
        this.walletEntryBean = walletEntryBean;
        // The handler is bound to the main looper, so the countdown runnable that updateTime()
        // posts updates views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    protected Handler handler;

    /**
     * Returns false and builds nothing when the activity is null or finishing. Each call inflates
     * a new dialog and rebinds every view field, so the listeners and the countdown act on the
     * latest views.
     */
    public boolean show(Activity activity) {
        if(activity != null && !activity.isFinishing()){
            dialog = new Dialog(activity, WalletResource.style.popupDialog);

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View view = layoutInflater.inflate(WalletResource.layout.dialog_verification_phone, null);

            ImageView close = (ImageView) view.findViewById(WalletResource.id.dialog_close);
            confirmButton = (TextView) view.findViewById(WalletResource.id.dialog_confirm);
            countryCodeView = (TextView) view.findViewById(WalletResource.id.country_code);
            phoneEdit = (EditText) view.findViewById(WalletResource.id.edit_phone);
            phoneErrorView = (TextView) view.findViewById(WalletResource.id.phone_error);
            getCodeButton = (TextView) view.findViewById(WalletResource.id.code_get);
            codeEdit = (EditText) view.findViewById(WalletResource.id.edit_code);
            codeErrorView = (TextView) view.findViewById(WalletResource.id.code_error);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(view);
            // Leaves a 24 dp margin on each side; for example, if dp2px(24) returns 72, a
            // 1080-pixel-wide screen gives 1080 - 144 = 936.
            int width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(24) * 2;
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                    lastDismissTime = SystemClock.elapsedRealtime();
                    // Stopping the handler freezes countdown at its current value; the resume step
                    // below subtracts the hidden time from it.
                    handler.removeCallbacksAndMessages(null);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            });

            LoginManager2.getInstance();
            CountryConfig.getCountry();
            // Code requests and the sent message use the phone from walletEntryBean; later edits
            // to phoneEdit do not change this field.
            phoneCode = walletEntryBean.getNationCode();
            countryCodeView.setText("+" + phoneCode);
            phone = walletEntryBean.getPhone();
            phoneEdit.setText(phone);

            String language = CountryConfig.getLanguageCode();
            final String localeTag = CountryConfig.toLocaleTag(language);

            phoneEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing a new number clears any server error that showPhoneError() placed
                    // under the phone field.
                    if (phoneErrorView.getVisibility() != View.INVISIBLE) {
                        phoneErrorView.setVisibility(View.INVISIBLE);
                    }
                }

            });

            codeEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Before a code is sent, typing hides any code error; after one is sent,
                    // typing restores the grey sent message and replaces any error from a failed
                    // confirm.
                    if ((!codeSent) && codeErrorView.getVisibility() != View.INVISIBLE) {
                        codeErrorView.setVisibility(View.INVISIBLE);
                    } else if (codeSent) {
                        showCodeSent(activity);
                    }
                }

            });

            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCode(phoneCode, phone, localeTag, activity);
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local shadows the phone field, so the listener gets whatever phoneEdit
                    // holds now.
                    String phone = phoneEdit.getText().toString();
                    String code = codeEdit.getText().toString();
                    if (StringUtils2.isEmpty(code)) {
                        showCodeError(activity, activity.getResources().getString(WalletResource.string.lazada_home_binding_phone_popup_code_error));
                        return;
                    }
                    // Only the length is checked, so a six-character code containing non-digits
                    // still reaches the listener.
                    if (code.length() != 6) {
                        showCodeError(activity, activity.getResources().getString(WalletResource.string.lazada_wallet_please_enter_6_digits));
                        return;
                    }

                    // The dialog is passed along and not dismissed here; the listener decides
                    // whether to close it.
                    notifyConfirm(phoneCode, phone, code, dialog);
                }
            });

            // Resume a running countdown if the dialog was reopened before it ran out
            if(countdown>0){
                // Whole seconds since the last dismiss, truncated. Before any dismiss,
                // lastDismissTime is 0 and a code is sent at once. Example: dismissed with
                // 120 left and reopened 50.9 s later gives t = 50 and countdown 70.
                long t = (SystemClock.elapsedRealtime() - lastDismissTime)/1000;
                if(lastDismissTime != 0 && countdown>t){
                    countdown = countdown - (int)t;
                    // Shows the sent message again and restarts the ticker, whose first run takes
                    // one more second off at once, so 70 is displayed as 69.
                    showCodeSent(activity);
                    updateTime(activity);
                }else{
                    // Reached on the first show, or when the hidden time used up the countdown;
                    // both cases request a fresh code, as does a countdown already at 0.
                    getCode(phoneCode, phone, localeTag, activity);
                }
            }else{
                getCode(phoneCode, phone, localeTag, activity);
            }

            dialog.show();
            dialogShowing = true;
            return true;
        }
        return false;
    }


    /**
     * Shows the error in red on the hint line under the code field; showCodeSent() uses the same
     * view in grey, so only one message is visible at a time.
     */
    public void showCodeError(Activity activity, String errorMessage) {
        codeEdit.requestFocus();
        codeErrorView.setTextColor(activity.getResources().getColor(WalletResource.color.qn_ff4949));
        codeErrorView.setText(errorMessage);
        codeErrorView.setVisibility(View.VISIBLE);
    }

    protected void showCodeSent(Activity activity) {
        codeErrorView.setVisibility(View.VISIBLE);
        codeErrorView.setTextColor(activity.getResources().getColor(WalletResource.color.qn_7d9a9a));
        // The number is shown as "+", then the nation code, then the phone, with nothing between
        // them.
        String message = activity.getResources().getString(WalletResource.string.lazada_home_binding_phone_popup_phone_number_sent, "+"+phoneCode + phone);
        codeErrorView.setText(message);
    }

    protected void showPhoneError(Activity activity, String errorMessage) {
        phoneEdit.requestFocus();
        phoneErrorView.setText(errorMessage);
        phoneErrorView.setVisibility(View.VISIBLE);
    }

    protected void getCode(String nationCode, String phone, String language, final Activity activity) {

        // Without a network only a toast appears; countdown and button state stay as they were,
        // and show() still opens the dialog.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showFormattedToast(activity, WalletResource.string.lazada_mtop_networkerror);
            return;
        }

        // The countdown starts before the request goes out, so the button stays disabled while it
        // is in flight; both failure branches undo this by zeroing countdown and clearing the
        // handler.
        countdown = RESEND_INTERVAL;
        updateTime(activity);

        HashMap<String, String> params = new HashMap<>();
        params.put("bizCode", bizCode);
        params.put("lang", language);
        params.put("phone", phone);
        params.put("nationCode", nationCode);

        io.reactivex.Observable.create(new MtopRequestBuilder()
                .path("mtop.lazada.lsms.wallet.sms.send")
                .params(params)
                .needSession(true)
                .build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // A null or false result counts as a failure.
                        if (result != null && result) {
                            codeSent = true;
                            showCodeSent(activity);
                        } else {
                            codeSent = false;
                            countdown = 0;
                            getCodeButton.setEnabled(true);
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        codeSent = false;
                        countdown = 0;
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText(activity.getResources().getString(WalletResource.string.lazada_wallet_resend_sms_code));
                        handler.removeCallbacksAndMessages(null);
                        // Server errors show their message under the phone field; any other
                        // throwable is reported as a network error.
                        if (throwable instanceof MtopResponseErrorException) {
                            showPhoneError(activity, throwable.getMessage());
                        } else {
                            ToastUtil.showFormattedToast(activity, WalletResource.string.lazada_mtop_networkerror);
                        }
                    }
                });

    }

    protected void updateTime(final Activity activity){
        // The first run is posted with no delay and decrements before drawing, so from 180 the
        // button first reads 179 and then one less each second, until 0 enables it again.
        getCodeButton.setEnabled(false);
        handler.post(new Runnable() {

            @Override
            public void run() {
                countdown--;

                if (countdown == 0) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(activity.getResources().getString(WalletResource.string.lazada_wallet_resend_sms_code));
                    handler.removeCallbacksAndMessages(null);
                } else {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setText(Html.fromHtml(String.format(RESEND_IN, activity.getResources().getString(WalletResource.string.lazada_wallet_resend_in), countdown)));
                    // Reposting itself is what keeps the countdown going, so removing this
                    // handler's callbacks anywhere stops it.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }


    protected void notifyConfirm(String phoneCode, String phone, String code, Dialog dialog) {
        // With no listener set, confirming does nothing after validation.
        if (onConfirmClickListener != null) {
            onConfirmClickListener.onClick(phoneCode, phone, code, dialog);
        }
    }

    public void dismiss() {
        // Does nothing if show() never created a dialog or the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Applies only to code requests made after the call, and show() may send one straight away.
     */
    public void setBizCode(String bizCode){
        this.bizCode = bizCode;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Receives the nation code, the phone as typed, a six-character code and the dialog, which is
     * still open.
     */
    public interface OnConfirmClickListener {
        void onClick(String phoneCode, String phone, String code, Dialog dialog);
    }
}
