/*
 * Shows a centred, untitled dialog whose agreement text is fetched from a remote API while the
 * dialog is built, with agree and cancel buttons that send the user's choice to a second remote
 * API. If the server confirms an agree choice, the translation setting is also switched on through
 * TranslationUpdateSettingUtil before the listener is told. Network results are moved to the main
 * thread with a Handler before any listener call, toast or dismiss. The values sent for agree and
 * cancel depend on whether ImConfig reports a pre environment and are set again each time a dialog
 * is created.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.translationpanel.TranslationUpdateSettingUtil;
import com.zalnotra.msg.ui.util.ConfigUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开翻译的协议弹框
 */

public class TranslationAgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Static and mutable: init overwrites both for every new instance, so all instances share the
     * values chosen for the environment seen by the most recently created dialog.
     */
    public static String OPEN = "true";
    public static String CLOSE = "false";

    private TextView mBtnAgree;
    private TextView mBtnCancel;
    private TextView mTextView;
    private Context mContext;
    /**
     * Bound to the main looper so network callbacks can post UI work, such as listener calls,
     * toasts and dismiss, back onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Optional; when null the dialog still closes, but nobody is told the outcome.
     */
    private OnClickBtnListener mClickListener;


    /**
     * Called only after the server has answered the update request, not at the moment the button
     * is pressed.
     */
    public interface OnClickBtnListener {
        void onAgreeBtnClicked();
        void onCancelBtnClicked();
    }

    public void setClickListener(OnClickBtnListener clickListener) {
        this.mClickListener = clickListener;
    }


    public TranslationAgreementDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TranslationAgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected TranslationAgreementDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * 初始化几个值
     */
    protected void init(Context context) {
        // The pre environment uses "Y" and "N", otherwise "true" and "false"; onClick and the
        // result check in requestAgreementUpdate compare against these same strings.
        if (ImConfig.getInstance().isPreEnv()) {
            OPEN = "Y";
            CLOSE = "N";
        } else {
            OPEN = "true";
            CLOSE = "false";
        }

        mContext = context;
        final Window window = getWindow();
        // requestFeature has to run before setContentView, which initView calls, because the
        // platform rejects window features requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initView();

        window.getDecorView().setPadding(0, 0, 0, 0);
        // 获取窗口的参数
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 93% of the screen width; for example, on a 1080-pixel-wide screen lp.width
        // = (int) (0.93 * 1080) = 1004.
        lp.width = (int) (0.93 * mContext.getResources().getDisplayMetrics().widthPixels);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口的参数
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // 设置背景颜色
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initView() {
        setContentView(UiResources.Layout2.chatting_translation_dialog_agreement);

        mBtnAgree = findViewById(UiResources.Id.translation_dialog_agreement_btn_agree);
        mBtnCancel = findViewById(UiResources.Id.translation_dialog_agreement_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnAgree.setOnClickListener(this);

        mTextView = findViewById(UiResources.Id.chatting_translation_dialog_agree_content);
        // Lets the agreement text scroll inside the TextView when it is longer than the view.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The fetch starts during construction, so the text may arrive after the dialog is shown;
        // until then the layout's own text is displayed.
        loadAgreementText();
    }

    @Override
    public void onClick(View v) {
        // The view id is widened to long and compared with the two button ids; a click from any
        // other view does nothing.
        long i = v.getId();
        if (i == UiResources.Id.translation_dialog_agreement_btn_agree) {
            // In the pre environment init has already set OPEN to "Y", so both branches normally
            // send the same value.
            if (ImConfig.getInstance().isPreEnv()) {
                requestAgreementUpdate("Y");
            } else {
                requestAgreementUpdate(OPEN);
            }
        } else if (i == UiResources.Id.translation_dialog_agreement_cancel) {
            if (ImConfig.getInstance().isPreEnv()) {
                requestAgreementUpdate("N");
            } else {
                requestAgreementUpdate(CLOSE);
            }
        }
    }

    /**
     * Builds the request map (api name, version, the needEcode and needSession flags, and
     * requestData as a JSON string with the agreement value and the account type) and sends it
     * asynchronously.
     */
    private void requestAgreementUpdate(final String agreement) {

        Map<String, Object> extraParams = new HashMap<>();

        // 如果有desc key的 自定义 api
        String apiname = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis()
                .get("translation_update_api_key");
        // An api name configured remotely under "translation_update_api_key" takes precedence; a
        // missing or empty value falls back to the built-in name.
        if (TextUtils.isEmpty(apiname)) {
            apiname = "mtop.aliexpress.im.translation.agreement.update";
        }

        extraParams.put("apiName", apiname);
        extraParams.put("apiVersion", "1.0");
        extraParams.put("needEcode", true);
        extraParams.put("needSession", true);

        JSONObject data = new JSONObject();
        data.put("translationAgreement", agreement);
        // The account type is read from the login adapter with a null argument and sent as
        // userType.
        int accounttype = ConfigManager.getInstance().getLoginAdapter().getAccountType(null);
        data.put("userType", accounttype);

        extraParams.put("requestData", data.toJSONString());

        // Every UI action inside this callback goes through the handler, so the callback itself
        // does not have to arrive on the main thread.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(extraParams, new IResultListener() {
            @Override
            public void onResult(int errorCode, Map<String, Object> result) {
                // Only errorCode 200 counts as a reply; any other code shows a retry toast and
                // then reaches the closing post at the end.
                if (200 == errorCode) {

                    // A 200 with a non-empty result returns early below, so the closing post at
                    // the end runs only for an error code or for a null or empty result.
                    if (null != result && !result.isEmpty()) {

                        String response = (String) result.get("responseData");
                        // If parsing yields null, nothing is posted and the dialog stays open,
                        // since the early return follows.
                        JSONObject json = JSON.parseObject(response);
                        if (null != json) {
                            // A missing or null "data" field counts as false.
                            final boolean data = Boolean.TRUE.equals(json.getBoolean("data"));
                            // A confirmed agree first turns translation on; the listener call and
                            // dismiss wait for that update's onSuccess.
                            if (data && OPEN.equals(agreement)) {
                                // onError is empty, so if this setting update fails the dialog
                                // stays open and no listener is called.
                                TranslationUpdateSettingUtil.updateTranslationSetting("true", "true", null, null, new TranslationUpdateSettingUtil.OnUpdateListener() {
                                    @Override
                                    public void onSuccess() {
                                        // onSuccess hands the listener call and dismiss to the
                                        // main thread through the handler.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mClickListener != null) {
                                                    mClickListener.onAgreeBtnClicked();
                                                }
                                                // isShowing keeps dismiss from running on a dialog
                                                // that was already closed.
                                                if (isShowing()) {
                                                    dismiss();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            } else {
                                // Reached when the server answered false or the choice was cancel;
                                // with a false answer no listener is called, but the dialog is
                                // still closed.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (data) {
                                            if (OPEN.equals(agreement)) {
                                                // 同意协议
                                                if (mClickListener != null) {
                                                    mClickListener.onAgreeBtnClicked();
                                                }
                                            } else {
                                                // 不同意协议
                                                if (mClickListener != null) {
                                                    mClickListener.onCancelBtnClicked();
                                                }
                                            }
                                        }
                                        if (isShowing()) {
                                            dismiss();
                                        }
                                    }
                                });
                            }
                        }
                        // Returning here skips the closing post below; this branch has already
                        // posted its own dismiss or leaves the dialog open.
                        return;
                    }


                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The toast is posted to the main thread like the other UI work in
                            // this callback.
                            LazToast.makeText(mContext, UiResources.StringRes2.laz_static_error_tip_try_again, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Closes the dialog after an error code or an empty result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });

            }
        });
    }


    /**
     * Fetches the agreement text, sending the access token and access key from ConfigUtil, and
     * shows it as HTML in the scrollable view.
     */
    private void loadAgreementText() {

        Map<String, Object> extraParams = new HashMap<>();

        // 如果有desc key的 自定义 api
        String apiname = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis()
                .get("translation_get_agreement_key");
        // Uses the same rule as the update call: a remotely configured name under
        // "translation_get_agreement_key" wins, otherwise the built-in name is used.
        if (TextUtils.isEmpty(apiname)) {
            apiname = "mtop.im.use.app.seller.mtopImSettingService.getTransAgreement";
        }

        extraParams.put("apiName", apiname);
        extraParams.put("apiVersion", "1.0");
        extraParams.put("needEcode", true);
        extraParams.put("needSession", true);


        JSONObject data = new JSONObject();
        data.put("accessToken", ConfigUtil.getMtopAccessToken());
        data.put("accessKey", ConfigUtil.getAccessKey());

        extraParams.put("requestData", data.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(extraParams, new IResultListener() {
            @Override
            public void onResult(int errorCode, Map<String, Object> result) {
                if (200 == errorCode) {
                    if (null != result && !result.isEmpty()) {
                        String response = (String) result.get("responseData");
                        JSONObject json = JSON.parseObject(response);
                        if (null != json) {
                            final String agreement = json.getString("agreementText");
                            // A missing or empty agreementText leaves the layout's existing text
                            // in place.
                            if (!TextUtils.isEmpty(agreement)) {
                                // Html.fromHtml turns markup in the text into styled spans.
                                mTextView.setText(Html.fromHtml(agreement));
                            }
                        }
                    }
                } else {
                    // On an error code only a retry toast is shown; the dialog stays open.
                    LazToast.makeText(mContext, UiResources.StringRes2.laz_static_error_tip_try_again, Toast.LENGTH_LONG).show();
                }

            }
        });

    }
}
