/*
 * Exposes native dispatch and UI actions to QAP pages as bridge plugin methods. caller looks up an
 * event name in a static registry filled by registerApi and runs a new instance of the registered
 * QNApiInterface; print, toast and the loading methods drive Android UI directly. Each plugin
 * instance shares one reusable Toast, one ProgressDialog, the last pending loading Runnable and
 * the last alert dialog across calls, and both showloading/hideloading and showLoading/hideLoading
 * work on the same progressDialog field. Delayed work goes through a main-looper Handler, and
 * onDestroy dismisses the dialogs and drops everything still queued so nothing fires after
 * teardown. Successful results are sent through onRequest and failures through onResponse.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.bridge.api.print.QapPrintBridge;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.component.CoAlertDialog;
import com.taobao.qui.component.CoProgressDialog;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;

public class QNApi extends BridgePlugin {
    public static final String APINAME = "QianNiu";
    private static final String TAG = "QNApi";

    /**
     * Static registry shared by every QNApi instance, keyed by the "event" name that caller reads.
     * Values must implement QNApiInterface and have an accessible no-arg constructor, because
     * caller builds them with newInstance.
     */
    private static HashMap<String, Class> apiMap = new HashMap<String, Class>();

    /**
     * Bound to the main looper, so runnables posted here (smooth loading, dialog auto-hide) run on
     * the UI thread; onDestroy clears everything queued on it.
     */
    protected Handler hanlder = new Handler(Looper.getMainLooper());
    /**
     * Most recent alert created by showDialog; hideDialog and onDestroy dismiss only this one.
     */
    private CoAlertDialog mAlertDialog;

    // Result returned by a registered QNApiInterface
    public class ExecuteResult {
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_FAILURE = 0;
        /**
         * Defaults to failure, so an implementation that never sets result is reported to the page
         * as a failure.
         */
        public int result = RESULT_FAILURE;
    }

    public interface QNApiInterface {
        /**
         * Receives the plugin's real context and the page's "biz" object re-serialized as a JSON
         * string.
         */
        public ExecuteResult execute(Context context, String param);
    }

    /**
     * Expects param shaped like {"event":"name","biz":{...}}; for example
     * {"event":"open","biz":{"id":1}} runs the class registered under "open" with the string
     * {"id":1}. An unregistered event, an instantiation or access error, or RESULT_FAILURE each
     * answer with an empty BridgeResult on onResponse, while RESULT_SUCCESS answers on onRequest.
     * A result value other than 0 or 1 sends no callback at all.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void caller(String param, CallbackContext callbackContext) {
        JSONObject call = JSONObject.parseObject(param);
        String event = call.getString("event");
        JSONObject bizObject = call.getJSONObject("biz");
        String biz = bizObject.toJSONString();
        Class clazz = apiMap.get(event);
        if (clazz == null) {
            callbackContext.onResponse(new BridgeResult());
            return;
        }
        try {
            // A fresh instance per call, so an implementation keeps no state between events; a
            // registered class that does not implement QNApiInterface makes this cast throw
            // ClassCastException out of caller.
            QNApiInterface apiInterface = (QNApiInterface) clazz.newInstance();
            ExecuteResult result = apiInterface.execute(this.getRealContext(), biz);
            if (result.result == ExecuteResult.RESULT_SUCCESS) {
                callbackContext.onRequest(new BridgeResult());
            } else if (result.result == ExecuteResult.RESULT_FAILURE) {
                callbackContext.onResponse(new BridgeResult());
            }

        } catch (InstantiationException e) {
            QapLogUtils.debug(TAG, "caller: " + e);
            callbackContext.onResponse(new BridgeResult());
        } catch (IllegalAccessException e) {
            QapLogUtils.debug(TAG, "caller: " + e);
            callbackContext.onResponse(new BridgeResult());
        }
    }

    /**
     * Registering a name again replaces the earlier class, and the change is visible to every
     * QNApi instance.
     */
    public static void registerApi(String name, Class value) {
        if (apiMap != null) {
            apiMap.put(name, value);
        }
    }

    /**
     * Removing an unknown name does nothing; later caller calls for a removed name get the empty
     * failure result.
     */
    public static void unregisterApi(String name){
        if (apiMap != null) {
            apiMap.remove(name);
        }
    }


    /**
     * One Toast reused across toast calls, so a new message replaces the text of the visible one
     * instead of queuing another toast.
     */
    private Toast toast;

    /**
     * Expects {"type":..., "dataType":..., "data":[...]} and only ever uses the first element of
     * data. "html" needs nothing else, while "image" and "pdf" also need a page context to supply
     * the plugin id; without it they fall through to the "unknown file type" failure. Note
     * printPdf takes the data before dataType, the reverse of printImage. param is parsed before
     * the try, so malformed JSON throws out of the method, but errors inside the try, such as an
     * empty data array, become a QAP_FAILURE carrying the exception message.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void print(String param, CallbackContext callbackContext) {
        QapPrintBridge printBridge = new QapPrintBridge(getRealContext());
        JSONObject bizObj = (JSONObject) JSONObject.parse(param);
        String type = bizObj.getString("type");
        String fileType = bizObj.getString("dataType");
        JSONArray jsonArray = bizObj.getJSONArray("data");
        try {

            if (TextUtils.equals(type, "html")) {
                printBridge.printPage(fileType, jsonArray.getString(0), callbackContext);

            } else if (TextUtils.equals(type, "image") && getPageContext() != null) {
                printBridge.printImage(getPageContext().getPluginId(), fileType, jsonArray.getString(0), callbackContext);
            } else if (TextUtils.equals(type, "pdf") && getPageContext() != null) {
                printBridge.printPdf(getPageContext().getPluginId(), jsonArray.getString(0), fileType, callbackContext);
            } else {
                if (callbackContext != null) {
                    BridgeResult failResult = new BridgeResult();
                    failResult.setErrorMsg("unknown file type");
                    failResult.setErrorCode("QAP_FAILURE");
                    callbackContext.onResponse(failResult);
                }

            }
        } catch (Exception e) {
            if (callbackContext != null) {
                BridgeResult failResult = new BridgeResult();
                failResult.setErrorMsg(e.getMessage());
                failResult.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(failResult);
            }
        }
    }

    /**
     * Shows param {"text":..., "duration":n} as a centered toast. An empty or missing text,
     * including one left empty by a parse error that is only logged, returns without calling the
     * callback at all.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void toast(String param, CallbackContext callbackContext) {
        String text = "";
        int duration = 0;
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonParamObj = JSONObject.parseObject(param);
                text = jsonParamObj.getString("text");
                duration = jsonParamObj.getIntValue("duration");
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
            }
        }

        if (TextUtils.isEmpty(text)) {
            WXLogUtils.e("[WXModalUIModule] toast param parse is null ");
            return;
        }

        // Only two Android lengths exist: 5 becomes LENGTH_LONG, while 3, 0 or a missing duration
        // become LENGTH_SHORT.
        duration = duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if(toast == null) {
            toast = Toast.makeText(getRealContext(), text, duration);
        } else {
            toast.setDuration(duration);
            toast.setText(text);
        }
        // Gravity is set again on every call because the same Toast object is reused.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        callbackContext.onRequest(new BridgeResult());
    }

    /**
     * Shared by showloading, hideloading, showLoading, hideLoading and onDestroy, so either hide
     * method can dismiss a dialog opened by either show method.
     */
    protected ProgressDialog progressDialog;
    /**
     * Last runnable built by showLoading; each call overwrites it, and hideLoading uses it to
     * cancel a smooth show that has not run yet.
     */
    private Runnable loadingRunnable;

    /**
     * Always answers through onRequest with data {"errorCode","errorMessage"}: 0 when a new dialog
     * was shown, 3 when one is already showing (nothing changes), and 3 plus the exception message
     * when creating or showing the dialog throws. param is parsed before the try, so malformed
     * JSON throws out of the method.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void showloading(String param, CallbackContext callbackContext) {
        JSONObject bizObj = JSONObject.parseObject(param);
        int errorCode = 3;
        String msg = "";
        try {
            if (progressDialog != null) {
                // An existing but hidden dialog is replaced by a new one rather than shown again.
                if (!progressDialog.isShowing()) {
                    String text = bizObj.getString("text");
                    progressDialog = new CoProgressDialog(getRealContext());
                    progressDialog.setMessage(text);
                    progressDialog.show();
                    errorCode = 0;
                }
            } else {
                String text = bizObj.getString("text");
                progressDialog = new CoProgressDialog(getRealContext());
                progressDialog.setMessage(text);
                progressDialog.show();
                errorCode = 0;
            }
        } catch (Exception e) {
            msg = e.getMessage();
            QapLogUtils.error(TAG, e.getMessage(), e);
        }

        JSONObject result = new JSONObject();
        result.put("errorCode", errorCode);
        result.put("errorMessage", msg);
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setData(result);
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * errorCode is 0 only when a showing dialog was dismissed and 3 when none was showing; both
     * outcomes go to onRequest. The dismissed dialog stays referenced, so a later showloading
     * replaces it.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void hideloading(String param, CallbackContext callbackContext) {
        int errorCode = 3;
        String msg = "";
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

                errorCode = 0;
            }
        } catch (Exception e) {
            msg = e.getMessage();
            QapLogUtils.error(TAG, e.getMessage(), e);
        }

        JSONObject result = new JSONObject();
        result.put("errorCode", errorCode);
        result.put("errorMessage", msg);
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setData(result);
        callbackContext.onRequest(bridgeResult);

    }

    /**
     * param is optional: {"text":..., "smooth":true|false}, where a missing text hides the text
     * view and a missing smooth means false. All dialog work is wrapped in loadingRunnable so it
     * can run immediately or later with the same result handling.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void showLoading(String param, final CallbackContext callbackContext) {
        String text = "";
        boolean smooth = false;
        if (!TextUtils.isEmpty(param)) {
            JSONObject bizObj = JSONObject.parseObject(param);
            text = bizObj.getString("text");
            smooth = bizObj.getBooleanValue("smooth");
        }

        final String loadingText = text;

        loadingRunnable = new Runnable() {
            @Override
            public void run() {
                BridgeResult bridgeResult = new BridgeResult();
                // The dialog needs an Activity; any other context, or an activity that is
                // finishing, reports QAP_FAILURE through onResponse.
                if (getRealContext() instanceof Activity) {
                    Activity activity = (Activity) getRealContext();

                    try {
                        if (!activity.isFinishing()) {
                            // When a dialog is already up, its text and width are updated in place
                            // instead of opening a second one; this relies on the dialog layout
                            // containing the progress_id and text_view ids.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                View progressView = progressDialog.findViewById(AppResources.IdRes2.progress_id);
                                TextView textView = (TextView) progressView.findViewById(AppResources.IdRes2.text_view);
                                if (TextUtils.isEmpty(loadingText)) {
                                    textView.setVisibility(View.GONE);
                                } else {
                                    textView.setVisibility(View.VISIBLE);
                                }
                                ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
                                // Empty text, or text of six or more bytes in the platform default
                                // charset, wraps content; shorter text gets a fixed 120 dp. On
                                // Android, whose default charset is UTF-8, "OK" is 2 bytes and
                                // gets 120 dp, while two CJK characters are 6 bytes and wrap.
                                if (TextUtils.isEmpty(loadingText) || loadingText.getBytes().length >= 6) {
                                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                } else {
                                    layoutParams.width = DimensUtils.dp2px(QAPSdk.getApplication(), 120.0F);
                                }
                                progressView.setLayoutParams(layoutParams);
                                textView.setText(loadingText);
                            } else {
                                progressDialog = new CoProgressDialog(activity);
                                // Without text the dialog opens with no message set.
                                if (loadingText != null) {
                                    progressDialog.setMessage(loadingText);
                                }
                                progressDialog.show();
                            }
                        } else {
                            bridgeResult.setErrorCode("QAP_FAILURE");
                        }
                    } catch (Exception exception) {
                        bridgeResult.setErrorCode("QAP_FAILURE");
                        bridgeResult.setErrorMsg(exception.getMessage());
                    }
                } else {
                    bridgeResult.setErrorCode("QAP_FAILURE");
                }
                if (bridgeResult.isSuccess()) {
                    callbackContext.onRequest(bridgeResult);
                } else {
                    callbackContext.onResponse(bridgeResult);
                }
            }
        };

        if (smooth) {
            // With smooth set, the dialog and the page's callback come 500 ms later; a hideLoading
            // within that window removes the runnable, so neither ever happens.
            hanlder.postDelayed(loadingRunnable, 500);
        } else {
            loadingRunnable.run();
        }
    }

    /**
     * Removing the pending runnable first stops a smooth showLoading from opening a dialog after
     * this hide. When no dialog is showing, including when a cancelled smooth show never opened
     * one, the page still gets QAP_FAILURE through onResponse.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void hideLoading(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        if (loadingRunnable != null) {
            hanlder.removeCallbacks(loadingRunnable);
        }

        if (getRealContext() instanceof Activity) {
            Activity activity = (Activity) getRealContext();
            try {
                if (!activity.isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    } else {
                        bridgeResult.setErrorCode("QAP_FAILURE");
                    }
                } else {
                    bridgeResult.setErrorCode("QAP_FAILURE");
                }
            } catch (Exception exception) {
                bridgeResult.setErrorCode("QAP_FAILURE");
                bridgeResult.setErrorMsg(exception.getMessage());
            }
        } else {
            bridgeResult.setErrorCode("QAP_FAILURE");
        }
        if (bridgeResult.isSuccess()) {
            callbackContext.onRequest(bridgeResult);
        } else {
            callbackContext.onResponse(bridgeResult);
        }
    }

    /**
     * 显示提示框
     *
     * @param text  显示的文字
     * @param delay 延时关闭时间
     */
    public void showDialog(String text, long delay) {
        // Each call creates a new dialog and overwrites mAlertDialog, so the delayed hide reaches
        // only the most recent dialog.
        CoAlertDialog.AlertBuilder builder = new CoAlertDialog.AlertBuilder(getRealContext());
        builder.setMessage2(text);

        mAlertDialog = builder.create();
        mAlertDialog.show();
        // postDelayed takes milliseconds, so delay is in milliseconds; onDestroy removes this
        // runnable if it is still pending.
        hanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        }, delay);
    }

    /**
     * 隐藏提示框
     */
    public void hideDialog() {
        // Exceptions from dismiss are swallowed so onDestroy and the delayed hide can continue.
        try {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog reference is cleared only when it was showing; a hidden dialog stays
        // referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A null token removes every callback and message on this handler, including smooth
        // loading and dialog auto-hide runnables.
        hanlder.removeCallbacksAndMessages(null);
        hideDialog();
        mAlertDialog = null;
    }
}
