/*
 * Builds and shows the app's dialogs from static helpers. It covers progress dialogs, confirm
 * dialogs made with the DialogImp builder, and popup dialogs that show text or HTML in a
 * height-capped web view. One helper fetches HTML over an mtop request and shows it in a popup.
 * The popup variants set their window width to the screen width minus 24dp on each side. Button
 * presses are reported through OnConfirmListener and OnCancelListener. Each show method returns
 * true once its dialog is shown. The exception is showRemindConfirmDialog, which returns false
 * when the user has opted out.
 */
package com.sc.lazada.common.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.common.ui.ResIds;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.common.ui.view.MaxSizeWebView;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.kit.util.ProcessUtils;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LogUtil;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.taobao.qui.component.CoProgressDialog;

import org.json.JSONObject;

/**
 * dialog 相关 util
 */
public class DialogUtil {

    private static final String TAG = "DialogUtil";

    /**
     * 构建 progress dialog
     *
     * @param activity 不能是 not activity context
     * @param resMsgId pass resource id
     */
    public static ProgressDialog createProgressDialogById(Activity activity, int resMsgId) {
        // A null activity gives a null dialog, so callers must check the result before dismissing
        // it.
        if (activity == null) {
            return null;
        }

        String msg = null;
        // Zero or a negative id means no message, and the dialog then shows without text.
        if (resMsgId > 0) {
            msg = activity.getString(resMsgId);
        }

        return createProgressDialog(activity, msg);
    }

    public static ProgressDialog createProgressDialog(Activity activity, String msg) {
        return createThemedProgressDialog(activity, msg);
    }

    private static ProgressDialog createThemedProgressDialog(Activity activity, String msg) {
        return showThemedProgressDialog(activity, msg, ResIds.ResourceStyles.QianniuThemeDialogToast);
    }

    /**
     * The dialog is returned already showing, and the caller is responsible for dismissing it.
     */
    private static ProgressDialog showThemedProgressDialog(Activity activity, String msg, int progressStyle) {
        if (activity == null) {
            return null;
        }
        ProgressDialog loadingDialog = new CoProgressDialog(activity);

        if (msg != null) {
            loadingDialog.setMessage(msg);
        }

        loadingDialog.show();

        return loadingDialog;
    }

    /**
     * 创建一个确认 Dialog
     *
     * @param activity 上下文
     * @param confirmListener 点击确认按钮之后的回掉
     */
    public static boolean showRemindConfirmDialog(final Activity activity, final String remindKey, final OnConfirmListener confirmListener) {

        // The preference store is scoped to the current user id. If this user saved remindKey as
        // true, nothing is shown and false is returned.
        if (PreferenceStore.getPreferences(
                AppContext.getLoginInterface().getUserId()).getBoolean(remindKey, false)) {

            return false;
        }
        // Cancel is the quit button, so besides dismissing the dialog it finishes the activity.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
                activity.finish();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        };

        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setTitle(activity.getString(ResIds.ResourceStrings.lazada_setting_dialog_title));
        builder.setContent(activity.getString(ResIds.ResourceStrings.lazada_setting_dialog_content));
        builder.setCancelButton(activity.getResources().getString(ResIds.ResourceStrings.lazada_setting_dialog_quit), listener);
        builder.setConfirmButton(activity.getResources().getString(ResIds.ResourceStrings.lazada_im_btn_saveimage), listener);
        // Each toggle writes the flag immediately, whatever button is pressed afterwards.
        // Unchecking before closing restores the reminder for next time.
        builder.setCheckBox(activity.getString(ResIds.ResourceStrings.lazada_setting_dialog_not_remind), new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getPreferences(
                        AppContext.getLoginInterface().getUserId()).putBoolean(remindKey, isChecked);
            }
        });

        builder.build(activity).show();

        return true;
    }

    /**
     * 创建一个确认 Dialog
     *
     * @param activity 上下文
     * @param title 标题
     * @param content 文本信息
     * @param confirmText 确认按钮文本
     * @param confirmListener 点击确认按钮之后的回掉
     */
    public static boolean showConfirmDialog(final Activity activity, String title, String content,
                                            String confirmText, final OnConfirmListener confirmListener) {
        // The cancel path only dismisses the dialog, and confirmListener is told only on confirm.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        };

        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        // With a null or empty title the builder gets no title at all.
        if (StringUtils2.isNotEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setContent(content);

        builder.setConfirmButton(confirmText, listener);

        builder.build(activity).show();

        return true;
    }

    /**
     * 创建一个确认 Dialog
     *
     * @param activity 上下文
     * @param title 标题
     * @param content 文本信息
     * @param confirmText 确认按钮文本
     * @param confirmListener 点击确认按钮之后的回掉
     */
    public static boolean showPopupConfirmDialog(final Activity activity, String title, String content, String confirmText,
                                                 final OnConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(activity, ResIds.ResourceStyles.popupDialog);
        dialog.setContentView(ResIds.ResourceLayouts.dialog_widget_confirm);

        TextView titleTv = dialog.findViewById(ResIds.ResourceIds.dialog_title);
        TextView contentTv = dialog.findViewById(ResIds.ResourceIds.dialog_content);
        ImageView closeTv = dialog.findViewById(ResIds.ResourceIds.dialog_close);
        TextView confirmTv = dialog.findViewById(ResIds.ResourceIds.dialog_confirm);

        // With an empty title the title view keeps whatever text the layout gives it.
        if (StringUtils2.isNotEmpty(title)) {
            titleTv.setText(title);
        }
        contentTv.setText(content);
        confirmTv.setText(confirmText);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        // The close icon dismisses the dialog without calling confirmListener.
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only the first entry of the array is used, and it is taken twice for the left and right
        // margins. Example: a 1080px screen at density 3 gives 24dp = 72px, so the width is 1080 -
        // 144 = 936px.
        int screenWidth = DisplayUtils.getScreenWidth();
        int[] screenPaddings = new int[]{24, 24};
        screenWidth -= DisplayUtils.dp2px(screenPaddings[0]) * 2;

        // 后面四个数分别是 left top right bottom
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // The width is fixed to the computed value, and the height wraps the content.
        dialog.getWindow().setLayout(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();

        return true;
    }

    /**
     * 创建一个确认 Dialog, 内容以 html 展示
     *
     * @param activity 上下文
     * @param title 标题
     * @param content 文本信息
     * @param confirmText 确认内容
     * @param confirmListener 点击确认按钮之后的回掉
     * @param cancelListener 点击关闭按钮之后的回掉
     */
    public static boolean showConfirmWebDialog(final Activity activity, String title, String content, String confirmText,
                                               final OnConfirmListener confirmListener, final OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(activity, ResIds.ResourceStyles.popupDialog);
        dialog.setContentView(ResIds.ResourceLayouts.dialog_widget_confirm_withweb);
        // Back and outside touches are both disabled, so the dialog can only be left through the
        // confirm or close buttons, and each reports to its listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView titleTv = dialog.findViewById(ResIds.ResourceIds.dialog_title);
        MaxSizeWebView contentWv = dialog.findViewById(ResIds.ResourceIds.dialog_content);
        ImageView closeIv = dialog.findViewById(ResIds.ResourceIds.dialog_close);
        TextView confirmTv = dialog.findViewById(ResIds.ResourceIds.dialog_confirm);

        if (StringUtils2.isNotEmpty(title)) {
            titleTv.setText(title);
        }
        // Tall HTML is capped at 300dp, converted to pixels.
        contentWv.setMaxHeight(DisplayUtils.dp2px(300));
        // The content is rendered as UTF-8 HTML with a null base URL.
        contentWv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        confirmTv.setText(confirmText);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        // Closing reports to cancelListener, while confirming reports to confirmListener. Either
        // listener may be null.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        int screenWidth = DisplayUtils.getScreenWidth();
        int[] paddings = new int[]{24, 24};
        screenWidth -= DisplayUtils.dp2px(paddings[0]) * 2;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        return true;
    }

    public interface OnConfirmListener {
        /**
         * 确定按钮回调
         */
        void onConfirm();
    }

    public interface OnCancelListener {
        /**
         * 取消按钮回调
         */
        void onCancel();
    }

    /**
     * 通过 mtop 请求 url, 并在弹窗中展示返回的 html
     */
    public static void showMtopHtml(String url) {
        final Activity currentActivity = ActivityUtils.getCurrentActivity();
        // If there is no current activity outside the main process, the main screen is launched
        // from the application context and the request is dropped. NEW_TASK is required for
        // starting an activity from a non-activity context. If there is no activity inside the
        // main process, the call only logs and returns.
        if (currentActivity == null && !ProcessUtils.isMainProcess()) {
            LogUtil.e(TAG, "showMtopHtml, not in main process, start mainActivity");
            Intent intent = new Intent()
                    .setAction(KitConstants.getInternalNavigationAction())
                    .addCategory(KitConstants.getCategoryNavigationAction())
                    .setData(NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("main").build())
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
            return;
        }
        if (currentActivity == null) {
            LogUtil.e(TAG, "showMtopHtml, no current activity");
            return;
        }
        // The loading dialog stays up until either the success or the error callback dismisses it.
        final CoProgressDialog coProgressDialog = new CoProgressDialog(currentActivity);
        coProgressDialog.setMessageResId(AliSdkResources.PluginStrings.lazada_login_loading);
        coProgressDialog.show();
        StorageUtils.MtopClientCompat.requestPost(trimUrl(url), WVUrlUtil.getParamMap(url), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject response) {
                try {
                    LazadaLog.d(TAG, "showMtopHtml.onResponseSuccess");
                    coProgressDialog.dismiss();
                    // Only the "result" string is used. If it is empty, the progress is dismissed
                    // and no dialog appears.
                    String html = response.optString("result");
                    if (!TextUtils.isEmpty(html)) {
                        final Dialog dialog = new Dialog(currentActivity, ResIds.ResourceStyles.popupDialog);
                        dialog.setContentView(ResIds.ResourceLayouts.dialog_widget_confirm_withweb_simple);
                        // Unlike showConfirmWebDialog, this popup can be dismissed by back or an
                        // outside touch, and it has no confirm button.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);

                        MaxSizeWebView contentWv = dialog.findViewById(ResIds.ResourceIds.dialog_content);
                        ImageView closeIv = dialog.findViewById(ResIds.ResourceIds.dialog_close);

                        contentWv.setMaxHeight(DisplayUtils.dp2px(300));
                        contentWv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

                        closeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        int screenWidth = DisplayUtils.getScreenWidth();
                        int[] paddings = new int[]{24, 24};
                        screenWidth -= DisplayUtils.dp2px(paddings[0]) * 2;

                        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        dialog.getWindow().setLayout(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                    }
                } catch (Exception exception) {
                    // An exception while building the popup is only logged. By then the progress
                    // dialog has already been dismissed.
                    LogUtil.e(TAG, exception);
                }
            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject response) {
                LazadaLog.e(TAG, "showMtopHtml.onResponseError! " + apiName + ", " + v);
                // The error path dismisses the progress and shows nothing to the user.
                coProgressDialog.dismiss();
            }
        });
    }

    private static String trimUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            if (url.contains("//")) {
                url = url.substring(url.indexOf("//") + 2);
            }
        }
        return url;
    }
}
