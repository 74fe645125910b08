/*
 * Shows a dialog that collects a phone number and an SMS verification code, then binds them to the
 * logged-in account through two session-bound mtop calls. showDialog builds the views and
 * listeners once per Dialog instance. It reuses them until the close button or a successful bind
 * clears the dialog field, so the next call rebuilds everything. The get-code button runs
 * requestCode, which on success starts a once-per-second countdown on the shared main-thread
 * Handler. The confirm button checks both fields and runs bindPhone. The codeSent and shown flags
 * and the Handler connect the request callbacks, the text watchers and the dismiss listener.
 */
package com.sc.lazada.workbench.binding;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UtTracker;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.sc.lazada.platform.login.main.LoginManager2;
import com.sc.lazada.workbench.R;
import com.sc.lazada.workbench.UtConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 绑定手机弹窗, 账号未绑定手机时显示
 */
public class BindingPhoneDialog {

    /**
     * Starting value of the resend countdown, in seconds.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Null until the first showDialog that gets past its checks. The close button and a successful
     * bind set it back to null so a later call inflates a fresh dialog. A back press or an outside
     * touch only dismisses it and keeps it for reuse.
     */
    private Dialog dialog;
    private ImageView countryIcon;
    private TextView countryCode;
    private EditText phoneInput;
    private TextView phoneError;
    private TextView getCodeButton;
    private EditText codeInput;
    private TextView codeError;
    private TextView confirmButton;

    /**
     * True while the grey "code sent" notice fills codeError, which stops the code field's watcher
     * from hiding it as the user types. showCodeError and failed code requests reset it.
     */
    private boolean codeSent = false;
    /**
     * Main-thread handler that drives the countdown. Its callbacks are all cleared before a new
     * countdown starts, on failure and on dismiss, so only one ticker runs at a time.
     */
    private Handler handler;
    /**
     * Set after show() and cleared by the dismiss listener, so it follows whether the dialog is on
     * screen.
     */
    private boolean shown = false;

    /**
     * Returns false when the activity is null or finishing, or when the login layer reports that
     * no binding is needed; otherwise it shows the dialog and returns true. The shown check comes
     * before the binding check, so a call while the dialog is visible returns true without
     * querying the login layer.
     */
    public boolean showDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (shown) {
            return true;
        }
        boolean needBindingPhone = AppContext.getLoginInterface().needBindingPhone();
        if (!needBindingPhone) {
            return false;
        }
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.popupDialog);
            handler = new Handler(Looper.getMainLooper());
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_binding_phone, null);
            ImageView closeBtn = dialogView.findViewById(R.id.dialog_close);
            confirmButton = dialogView.findViewById(R.id.dialog_confirm);
            countryIcon = dialogView.findViewById(R.id.country_icon);
            countryCode = dialogView.findViewById(R.id.country_code);
            phoneInput = dialogView.findViewById(R.id.edit_phone);
            phoneError = dialogView.findViewById(R.id.phone_error);
            getCodeButton = dialogView.findViewById(R.id.code_get);
            codeInput = dialogView.findViewById(R.id.edit_code);
            codeError = dialogView.findViewById(R.id.code_error);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtTracker.clickEvent("PageBindingPhoneDialog", "btn_close");
                    // Nulling the field makes the next showDialog rebuild the views. dismiss still
                    // fires the dismiss listener, which resets the countdown and the shown flag.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            dialog.setContentView(dialogView);
            // Leaves a 24dp margin on each side; on a 1080px screen at 3x density, 24dp is 72px,
            // so the width is 1080 - 2*72 = 936px.
            int width = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.dp2px(24);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Fires on every dismissal, including back press and outside touch. The countdown
            // therefore stops and the get-code button is restored even when the dialog object is
            // kept for reuse.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    shown = false;
                    handler.removeCallbacksAndMessages(null);
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.lazada_home_binding_phone_popup_get_code);
                    UtTracker.pageDisappear((Dialog) dialog, UtConstants.BINDING_PHONE_PAGE, null);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    UtTracker.pageAppear(dialog, "PageBindingPhoneDialog");
                }
            });
            LoginManager2 countryHelper = LoginManager2.getInstance();
            String dicCountry = CountryConfig.getCountry();
            // A non-positive id means the country has no flag resource, so the platform default
            // drawable is used instead.
            final int flagId = countryHelper.getFlagId(dicCountry);
            if (flagId > 0) {
                countryIcon.setImageResource(flagId);
            } else {
                countryIcon.setImageResource(com.sc.lazada.platform.R.drawable.country_default);
            }
            // The dialing code is read once, when the dialog is built, and both button handlers
            // reuse that value.
            final String phoneCode = countryHelper.getPhoneCode(dicCountry);
            countryCode.setText("+" + phoneCode);
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit hides the phone error; INVISIBLE rather than GONE keeps the view's
                    // space, so the layout does not jump.
                    if (phoneError.getVisibility() != View.INVISIBLE) {
                        phoneError.setVisibility(View.INVISIBLE);
                    }
                }
            });

            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Edits hide only a red error; the grey sent notice stays while codeSent is
                    // true.
                    if (!codeSent && codeError.getVisibility() != View.INVISIBLE) {
                        codeError.setVisibility(View.INVISIBLE);
                    }
                }
            });
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtTracker.clickEvent("PageBindingPhoneDialog", "btn_code");
                    String phone = phoneInput.getText().toString();
                    // The empty-phone and network checks happen inside requestCode.
                    requestCode(phoneCode, phone, activity);
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtTracker.clickEvent("PageBindingPhoneDialog", "btn_submit");
                    String phone = phoneInput.getText().toString();
                    // The checks run in field order, so an empty phone is reported before an empty
                    // code, and no request is sent.
                    if (StringUtils.isEmpty(phone)) {
                        showPhoneError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_error));
                        return;
                    }
                    String code = codeInput.getText().toString();
                    if (StringUtils.isEmpty(code)) {
                        showCodeError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_code_error));
                        return;
                    }

                    bindPhone(phoneCode, phone, code, activity);
                }
            });
        }
        dialog.show();
        shown = true;
        return true;
    }

    /**
     * Clears codeSent first so the next edit of the code field hides this red message.
     */
    private void showCodeError(Activity activity, String error) {
        codeSent = false;
        codeInput.requestFocus();
        codeError.setTextColor(activity.getResources().getColor(R.color.qn_ff4949));
        codeError.setText(error);
        codeError.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showCodeError, this keeps the view's current text color and leaves codeSent alone.
     */
    private void showPhoneError(Activity activity, String error) {
        phoneInput.requestFocus();
        phoneError.setText(error);
        phoneError.setVisibility(View.VISIBLE);
    }

    /**
     * Requests an SMS code for nationCode plus phone. From here the get-code button stays disabled
     * until the request fails or the countdown reaches zero, so requests cannot overlap.
     */
    private void requestCode(final String nationCode, String phone, final Activity activity) {
        if (StringUtils.isEmpty(phone)) {
            showPhoneError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_error));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.lazada_mtop_networkerror);
            return;
        }
        // Disabled only after the local checks pass, so an empty phone or a missing network leaves
        // the button usable.
        getCodeButton.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("nationCode", nationCode);
        // The request runs on the io scheduler, and its callbacks run on the main thread because
        // they touch views and the Handler.
        io.reactivex.Observable.create(new MtopRequestBuilder().path("mtop.lazada.lsms.verify.get").params(params).needSession(true).build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // Cancels any earlier countdown before a new one starts.
                        handler.removeCallbacksAndMessages(null);
                        if (result != null && result) {
                            codeSent = true;
                            // The success notice reuses the code error view in grey. For example,
                            // nationCode 65 and phone 91234567 are shown as +6591234567.
                            codeError.setVisibility(View.VISIBLE);
                            codeError.setTextColor(activity.getResources().getColor(R.color.qn_7d9a9a));
                            codeError.setText(activity.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_number_sent, "+" + nationCode + phone));
                            // Posted with no delay, so the first tick runs at once: time drops
                            // from 60 to 59 and the button shows the resend text with 59. Each
                            // later tick follows 1000 ms after the one before.
                            handler.post(new Runnable() {
                                int time = COUNTDOWN_SECONDS;

                                @Override
                                public void run() {
                                    time--;
                                    // time reaches 0 on the 60th tick, about 59 seconds after the
                                    // first, and the button is re-enabled with its original text.
                                    if (time == 0) {
                                        getCodeButton.setEnabled(true);
                                        getCodeButton.setText(activity.getResources()
                                                .getString(R.string.lazada_home_binding_phone_popup_get_code));
                                        handler.removeCallbacksAndMessages(null);
                                    } else {
                                        getCodeButton.setText(activity.getResources()
                                                .getString(R.string.lazada_home_binding_phone_popup_get_code_again, time));
                                        handler.postDelayed(this, 1000);
                                    }
                                }
                            });
                        } else {
                            // A false or null result is treated as an invalid phone number.
                            codeSent = false;
                            getCodeButton.setEnabled(true);
                            handler.removeCallbacksAndMessages(null);
                            showPhoneError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        codeSent = false;
                        getCodeButton.setEnabled(true);
                        handler.removeCallbacksAndMessages(null);
                        // Server errors carry a message, which is shown under the phone field; any
                        // other throwable is reported as a network error.
                        if (throwable instanceof MtopResponseErrorException) {
                            showPhoneError(activity, throwable.getMessage());
                        } else {
                            ToastUtils.showToast(activity, R.string.lazada_mtop_networkerror);
                        }
                    }
                });
    }

    /**
     * Submits phone, dialing code and verification code; the caller has already checked that phone
     * and code are non-empty. The confirm button is disabled for the duration of the request and
     * re-enabled on every outcome.
     */
    private void bindPhone(String nationCode, String phone, String verifyCode, final Activity activity) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.lazada_mtop_networkerror);
            return;
        }
        confirmButton.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("nationCode", nationCode);
        params.put("verifyCode", verifyCode);
        io.reactivex.Observable.create(new MtopRequestBuilder().path("mtop.lazada.lsms.phone.bind").params(params).needSession(true).build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        confirmButton.setEnabled(true);
                        if (result != null && result) {
                            // The guard skips dismissal if the dialog was already closed while the
                            // request ran. Nulling the field makes the next showDialog rebuild it.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            ToastUtils.showToast(activity, R.string.lazada_home_binding_phone_popup_thank_you);
                        } else {
                            // A false or null result is treated as a wrong code and shown in red
                            // under the code field.
                            showCodeError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_code_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        confirmButton.setEnabled(true);
                        if (throwable instanceof MtopResponseErrorException) {
                            showCodeError(activity, throwable.getMessage());
                        } else {
                            ToastUtils.showToast(activity, R.string.lazada_mtop_networkerror);
                        }
                    }
                });
    }
}
