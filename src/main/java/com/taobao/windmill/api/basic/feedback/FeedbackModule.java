/*
 * Exposes JavaScript bridge methods that show native feedback UI: alert, confirm and prompt
 * dialogs, a centered toast, and a full-screen loading popup. Each public bridge method hands its
 * parameters to a private underscore method, which builds the Android widget and answers the
 * caller through success or fail on the JSInvokeContext. Alert and confirm store their context in
 * mCallback, which the shared button and back-key listeners use later to report the user's choice.
 * The toast is a static shared by every instance and is only touched on the UI thread under the
 * class lock. showLoading, hideLoading and onDestroy coordinate through mPopupWindow and two
 * flags, so a hide that arrives during a delayed show cancels that show.
 */
package com.taobao.windmill.api.basic.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.taobao.windmill.api.basic.utils.loading.TBCircularProgress;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.util.DisplayUtil;
import com.taobao.windmill.rt.util.WMLEnv;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Feedback
 */
public class FeedbackModule extends BridgeModule {
    private static String TAG = "com.taobao.windmill.api.basic.h.a";
    /**
     * OK and CANCEl are fixed once, when the class loads, from WMLEnv.isCN(). They are used only
     * when the caller passes neither the ButtonText key nor the matching Title key.
     */
    private static final String OK = (WMLEnv.isCN()) ? "确定" : "OK";
    private static final String CANCEl = (WMLEnv.isCN()) ? "取消" : "CANCEL";
    /**
     * Single toast shared by all module instances. It is read and replaced only on the UI thread
     * inside synchronized(FeedbackModule.class), so a new toast or hideToast cancels whichever
     * toast is current.
     */
    static private Toast toast = null;
    /**
     * These three strings form the resource lookup for the system status bar height, which pushes
     * the loading popup below the status bar.
     */
    private static final String ANDROID = "android";
    private static final String DIMEN = "dimen";
    private static final String STATUS_BAR_HEIGHT = "status_bar_height";
    /**
     * Each alert and confirm overwrites this field, so the listeners of a dialog that is still
     * open report to the most recent caller. onDestroy clears it so later key or button events
     * report nothing.
     */
    private JSInvokeContext mCallback = null;
    /**
     * Whether this popup is showing is how showLoading refuses a second show and how hideLoading
     * chooses between success and fail.
     */
    private PopupWindow mPopupWindow;
    private FrameLayout mContainerView;
    private com.taobao.windmill.api.basic.utils.loading.TBCircularProgress mTBCircularProgress;

    /**
     * mDelayShowWaiting stays true from scheduling a delayed show until its runnable runs.
     * mDelayShowHide is set by hideLoading or onDestroy during that window, and it tells the
     * runnable to skip the show.
     */
    private boolean mDelayShowWaiting = false;
    private boolean mDelayShowHide = false;

    /**
     * Displays a modal alert with an OK button.
     */
    @JSBridgeMethod
    public void alert(Map<String, Object> param, JSInvokeContext jsInvokeContext) {
        _alert(jsInvokeContext, param);
    }

    /**
     * Displays a modal alert with Cancel and OK buttons.
     */
    @JSBridgeMethod
    public void confirm(Map<String, Object> param, JSInvokeContext jsInvokeContext) {
        _confirm(jsInvokeContext, param);
    }

    /**
     * The system displays a text view for a specific duration before fading out.
     */
    @JSBridgeMethod
    public void toast(Map<String, Object> param, JSInvokeContext jsInvokeContext) {
        _toast(jsInvokeContext, param);
    }

    @JSBridgeMethod
    public void hideToast(Map<String, Object> params, JSInvokeContext jsInvokeContext) {
        _hideToast(jsInvokeContext, params);
    }

    @JSBridgeMethod
    public void showLoading(Map<String, Object> param, JSInvokeContext jsInvokeContext) {
        _showLoading(param, jsInvokeContext);
    }

    @JSBridgeMethod
    public void hideLoading(Map<String, Object> param, JSInvokeContext jsInvokeContext) {
        _hideLoading(param, jsInvokeContext);
    }

    @JSBridgeMethod
    public void prompt(Map<String, Object> param, JSInvokeContext jsInvokeContext) {
        _prompt(param, jsInvokeContext);
    }

    /**
     * The title falls back to a fixed default, and the button text is chosen in the order
     * confirmButtonText, then okTitle, then OK. For example, {okTitle:"Go"} gives "Go", while
     * {confirmButtonText:"Yes", okTitle:"Go"} gives "Yes". With an empty map the dialog is still
     * shown, but it has no title, button or key listener.
     */
    private void _alert(JSInvokeContext jsInvokeContext, Map<String, Object> params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(jsInvokeContext.getContext());
        if (params.size() != 0) {
            JSONObject para = new JSONObject(params);
            String title = para.optString("title", "提示");
            String message = para.optString("message");
            String okTitle = para.optString("okTitle");
            String confirmBtnTitle = para.optString("confirmButtonText", (TextUtils.isEmpty(okTitle) ? OK : okTitle));
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(confirmBtnTitle, new PositiveClickListener());
            builder.setOnKeyListener(new BackKeyListener());
        }
        // The callback is set before show because the listeners that use it fire only after the
        // user acts.
        mCallback = jsInvokeContext;
        // If create or show throws, for example on a finishing activity, the error is reported
        // to the caller through fail.
        try {
            AlertDialog dialog = builder.create();
            // Touches outside the dialog do not dismiss it. When params were given, the remaining
            // exits are the button and the back key, and both of them report to mCallback.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable throwable) {
            jsInvokeContext.fail(String.valueOf(throwable));
        }
        Log.d(TAG, "alert: show");
    }

    /**
     * Both confirm buttons share this listener. It reports the pressed button's label under both
     * type and data, so the caller tells the choice apart by comparing it with the texts it passed
     * or the defaults, for example {type:"CANCEL", data:"CANCEL"}. The cast requires the button
     * text to be a plain String.
     */
    protected DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Map<String, Object> data = new HashMap<>();
            Button b = ((AlertDialog) dialog).getButton(which);
            String buttonTitle = (String) b.getText();
            data.put("type", buttonTitle);
            data.put("data", buttonTitle);
            if (mCallback != null) {
                mCallback.success(data);
            }
        }
    };

    /**
     * A new listener is built for each confirm that has params. Its back-key report has the same
     * shape as a press of the cancel button.
     */
    private ConfirmKeyListener mConfirmOnKeyListener;

    /**
     * The title defaults to an empty string. The labels are chosen in the order confirmButtonText,
     * okTitle, OK and cancelButtonText, cancelTitle, CANCEl. An empty params map shows a bare
     * dialog without buttons or a key listener.
     */
    private void _confirm(JSInvokeContext jsInvokeContext, Map<String, Object> params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(jsInvokeContext.getContext());
        if (params.size() != 0) {
            JSONObject para = new JSONObject(params);
            String title = para.optString("title", "");
            String message = para.optString("message");
            String okTitle = para.optString("okTitle");
            String confirmBtnTitle = para.optString("confirmButtonText", (TextUtils.isEmpty(okTitle) ? OK : okTitle));
            String cancelTitle = para.optString("cancelTitle");
            String cancelBtnTitle = para.optString("cancelButtonText", (TextUtils.isEmpty(cancelTitle) ? CANCEl : cancelTitle));
            mConfirmOnKeyListener = new ConfirmKeyListener(confirmBtnTitle, cancelBtnTitle);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(confirmBtnTitle, confirmClickListener);
            builder.setNegativeButton(cancelBtnTitle, confirmClickListener);
            builder.setOnKeyListener(mConfirmOnKeyListener);
        }
        mCallback = jsInvokeContext;
        try {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable throwable) {
            jsInvokeContext.fail(String.valueOf(throwable));
        }
        Log.d(TAG, "confirm: show");
    }

    /**
     * The notification permission is checked first, and a failure answers {msg:"no permission"}
     * and stops. An empty or missing message shows nothing but still answers success.
     */
    private void _toast(final JSInvokeContext jsInvokeContext, Map<String, Object> params) {
        Map<String, Object> data = new HashMap<>();
        if (!isNotificationEnabled(jsInvokeContext.getContext())) {
            data.put("msg", "no permission");
            jsInvokeContext.fail(data);
            return;
        }

        String message = "";
        int duration = 0;
        if (params.size() != 0) {
            JSONObject para = new JSONObject(params);
            message = para.optString("message");
            duration = para.optInt("duration");
        }
        if (!TextUtils.isEmpty(message)) {
            final String str = message;
            // Durations above 3 become LENGTH_LONG, and anything else is passed as is. For
            // example, 5 becomes LENGTH_LONG, and 0, the default when the key is absent, equals
            // LENGTH_SHORT.
            final int len = (3 < duration) ? Toast.LENGTH_LONG : duration;
            AppInstanceManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The class lock is needed because the toast is static and is shared with
                    // hideToast and with other module instances.
                    synchronized (FeedbackModule.class) {
                        if (toast != null) {
                            toast.cancel();
                            toast = null;
                        }

                        toast = Toast.makeText(jsInvokeContext.getContext(), str, len);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }

        // Success is sent without waiting for the posted runnable, so it does not confirm that the
        // toast appeared.
        jsInvokeContext.success(data);
    }

    /**
     * The same permission gate as toast applies. Afterwards the call cancels the current shared
     * toast if there is one, and it answers success even when no toast exists.
     */
    private void _hideToast(final JSInvokeContext jsInvokeContext, Map<String, Object> params) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (!isNotificationEnabled(jsInvokeContext.getContext())) {
            data.put("msg", "no permission");
            jsInvokeContext.fail(data);
            return;
        }

        AppInstanceManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (FeedbackModule.class) {
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                }
            }
        });
        jsInvokeContext.success(data);
    }

    /**
     * Below API 22 this returns true without checking. Otherwise it reads the OP_POST_NOTIFICATION
     * op code by reflection and asks checkOpNoThrow for this app's uid and package. Only
     * MODE_ALLOWED counts as enabled, and any exception along the way yields true, so toasts go
     * ahead when the check cannot run.
     */
    private static boolean isNotificationEnabled(Context context) {

        boolean isOpened = true;

        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

                return true;

            }

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is a static field, so the argument passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            isOpened = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Throwable e) {
            isOpened = true;
        }

        return isOpened;

    }

    /**
     * A second show is refused while the popup is showing. The call builds a transparent
     * full-screen popup with a 99dp square progress view in its centre, and the optional content
     * string becomes the progress text.
     */
    private void _showLoading(Map<String, Object> params, JSInvokeContext jsInvokeContext) {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            jsInvokeContext.fail("Is loading");
            return;
        }

        mContainerView = new FrameLayout(jsInvokeContext.getContext());

        mTBCircularProgress = new com.taobao.windmill.api.basic.utils.loading.TBCircularProgress(jsInvokeContext.getContext());
        // If content is present it must be a String, because the cast would throw for any other
        // type.
        String content = (String) params.get("content");
        if (null != content) {
            mTBCircularProgress.setProgressText(content);
        }

        FrameLayout.LayoutParams flparam = new FrameLayout.LayoutParams(DisplayUtil.dip2px(jsInvokeContext.getContext(),
                99.0F), DisplayUtil.dip2px(jsInvokeContext.getContext(),
                99.0F));
        flparam.gravity = Gravity.CENTER;
        mContainerView.addView(mTBCircularProgress, flparam);

        mPopupWindow = new PopupWindow(jsInvokeContext.getContext());
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setAttachedInDecor exists only from API 22 on, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mPopupWindow.setAttachedInDecor(true);
        }
        mPopupWindow.setContentView(mContainerView);
        // The popup covers the whole window and is made focusable, so it takes key input, and
        // soft-input adjustment is disabled while loading.
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mPopupWindow.setFocusable(true);
        // The popup is shown at the top-left of the decor view, offset downward by the status bar
        // height. The offset stays 0 if the system dimen is not found.
        int top = 0;
        int statusBarHeightId = jsInvokeContext.getContext().getResources().getIdentifier(STATUS_BAR_HEIGHT, DIMEN, ANDROID);
        if (statusBarHeightId > 0) {
            top = jsInvokeContext.getContext().getResources().getDimensionPixelSize(statusBarHeightId);
        }

        // The delay must be a numeric string. A missing value, a non-String value or an unparsable
        // value throws inside the try and leaves -1, which means an immediate show. For example,
        // "500" shows the popup after 500 ms, while the Integer 500 fails the cast and shows it at
        // once.
        int delay = -1;
        try {
            delay = Integer.parseInt((String) params.get("delay"));
        } catch (Exception e) {
        }
        // Only an Activity context has a decor view to anchor on. With any other context the call
        // returns without showing anything or answering.
        if (jsInvokeContext.getContext() instanceof Activity) {
            if (delay > 0) {
                mDelayShowWaiting = true;
                int topOffset = top;
                // new Handler() binds to the calling thread's looper, so the delayed runnable runs
                // on the thread that called showLoading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // hideLoading was called while waiting: skip showing and clear the request
                        if (mDelayShowHide) {
                            mDelayShowWaiting = false;
                            mDelayShowHide = false;
                            return;
                        }
                        // The showLoading caller gets its success only after the popup actually
                        // appears. On the skip path above, it gets no answer.
                        mPopupWindow.showAtLocation(((Activity) jsInvokeContext.getContext()).getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, topOffset);
                        mDelayShowWaiting = false;
                        jsInvokeContext.success(new HashMap());
                    }
                }, delay);
            } else {
                mPopupWindow.showAtLocation(((Activity) jsInvokeContext.getContext()).getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, top);
                jsInvokeContext.success(new HashMap());
            }
        }
    }

    /**
     * The popup is dismissed if it is showing, and otherwise the call fails. During a pending
     * delayed show the popup is not yet showing, so the call fails but still sets mDelayShowHide.
     * For example, showLoading with delay "1000" followed by hideLoading at 300 ms fails, and
     * nothing appears at 1000 ms.
     */
    private void _hideLoading(Map<String, Object> params, JSInvokeContext jsInvokeContext) {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            jsInvokeContext.success(new HashMap());
        } else {
            jsInvokeContext.fail("The load view is not displayed");
        }

        if (mDelayShowWaiting) {
            mDelayShowHide = true;
        }
    }

    /**
     * This holds only the prompt dialog, and only while it is showing, so that onDestroy can
     * dismiss it.
     */
    private Dialog activeDialog = null;

    /**
     * An Activity context is required. Each parameter is cast to String, missing texts fall back
     * to fixed defaults, and the placeholder becomes the EditText hint. Every exit answers
     * success: OK gives {ok:true, inputValue}, and the cancel button or a cancellation such as the
     * back key gives {ok:false}.
     */
    private void _prompt(Map<String, Object> param, JSInvokeContext jsInvokeContext) {
        if (!(jsInvokeContext.getContext() instanceof Activity)) {
            jsInvokeContext.fail("When call prompt must instanceof Activity");
            Log.e("", "When call prompt must instanceof Activity");
            return;
        }

        final String title = (String) param.get("title");
        final String message = (String) param.get("message");
        final String placeholder = (String) param.get("placeholder");
        final String okBtn = (String) param.get("okButtonText");
        final String cancelBtn = (String) param.get("cancelButtonText");
        // The dialog is built and shown through runOnUiThread. The class lock also orders this
        // work against onDestroy, which reads activeDialog inside the same lock.
        AppInstanceManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (FeedbackModule.class) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(jsInvokeContext.getContext());
                    dialog.setTitle(TextUtils.isEmpty(title) ? "" : title);
                    dialog.setMessage(TextUtils.isEmpty(message) ? "请输入内容" : message);
                    final EditText editText = new EditText(jsInvokeContext.getContext());
                    if (!TextUtils.isEmpty(placeholder)) {
                        editText.setHint(placeholder);
                    }
                    dialog.setView(editText);
                    dialog.setPositiveButton(TextUtils.isEmpty(okBtn) ? "确定" : okBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("ok", true);
                            data.put("inputValue", editText.getText().toString());
                            jsInvokeContext.success(data);
                        }
                    });

                    dialog.setNegativeButton(TextUtils.isEmpty(cancelBtn) ? "取消" : cancelBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("ok", false);
                            jsInvokeContext.success(data);
                        }
                    });

                    AlertDialog dia = dialog.create();
                    dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("ok", false);
                            jsInvokeContext.success(data);
                        }
                    });
                    dia.setCanceledOnTouchOutside(false);
                    dia.show();
                    // Tracking happens after show, so activeDialog refers to a dialog that is
                    // already on screen.
                    tracking(dia);
                }
            }
        });
    }

    /**
     * The tracker records the dialog and replaces its dismiss listener, so activeDialog returns to
     * null however the dialog closes.
     */
    private void tracking(Dialog dialog) {
        activeDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activeDialog = null;
            }
        });
    }

    /**
     * Clearing mCallback stops later alert or confirm events from reporting. Marking a pending
     * delayed show makes its runnable skip the show, and the tracked prompt dialog and the loading
     * popup are dismissed on the UI thread.
     */
    @Override
    public void onDestroy() {
        mCallback = null;
        if (mDelayShowWaiting) {
            mDelayShowHide = true;
        }
        AppInstanceManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (FeedbackModule.class) {
                    if (activeDialog != null && activeDialog.isShowing()) {
                        activeDialog.dismiss();
                    }
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * KeyListener
     */
    protected class BackKeyListener implements DialogInterface.OnKeyListener {
        /**
         * This listener reacts only to the first ACTION_DOWN of the back key, ignoring repeats,
         * and reports an empty success to mCallback. It returns false so the dialog still handles
         * the key and closes.
         */
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (mCallback != null) {
                    Map<String, Object> data = new HashMap();
                    mCallback.success(data);
                }
            }
            return false;
        }
    }

    protected class ConfirmKeyListener implements DialogInterface.OnKeyListener {

        private String cancelText = "";
        private String confirmText = "";

        public ConfirmKeyListener(String confirm, String cancel) {
            this.cancelText = cancel;
            this.confirmText = confirm;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (mCallback != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("type", cancelText);
                    data.put("data", cancelText);
                    mCallback.success(data);
                }
            }
            return false;
        }
    }

    /**
     * PositiveClickListener
     */
    protected class PositiveClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mCallback != null) {
                Map<String, Object> data = new HashMap();
                if (mCallback != null) {
                    mCallback.success(data);
                }
            }
        }
    }
}
