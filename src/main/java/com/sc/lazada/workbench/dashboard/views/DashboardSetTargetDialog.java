/*
 * Lets the user edit the dashboard sales target in a dialog half the screen wide, with the
 * keyboard opened. The input is prefilled from the current target. Confirm sends the new and old
 * values to a session-bound mtop request on an IO thread, and the result comes back on the main
 * thread. On a true result the dialog closes, the stored old value becomes the new one, and a
 * success toast shows; an error shows its message as a toast. ShowDialog must run before any
 * button can be tapped, since it builds the dialog and wires the views.
 */
package com.sc.lazada.workbench.dashboard.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.component.dashboard3.CampaignDates;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.workbench.WorkbenchResources;
import com.taobao.qui.component.CoToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DashboardSetTargetDialog {
    private Dialog mDialog;

    private Context mContext;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private EditText mEditText;
    private String mOldValues;
    public DashboardSetTargetDialog(Context context, String currentTarget) {
        this.mContext = context;
        this.mOldValues = currentTarget;
    }
    public void ShowDialog() {
        // A new Dialog is built on every call and replaces the stored one, which is the one the
        // buttons dismiss.
        mDialog = new Dialog(mContext);// 先建立底层框架,新建Dialog对象
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        View contentView = LayoutInflater.from(mContext).inflate(WorkbenchResources.LayoutIds.dialog_dashboard_set_target, null);
        mDialog.setContentView(contentView);
        //设置宽度和高度,必须要放在mDialog.show();之后
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        if (window != null) {
            // Clearing these flags lets the EditText take focus and the input method. The soft
            // input mode then opens the keyboard at once and resizes the window around it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
        lp.copyFrom(window.getAttributes());
        // Half the screen width in pixels, truncated: on a 1080 px wide display the dialog is 540
        // px wide.
        lp.width = (int)(mContext.getResources().getDisplayMetrics().widthPixels*0.5); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        initFindView(contentView);
        mDialog.show();
        //必须先显示弹框，在进行属性的设置
        window.setAttributes(lp);
    }

    private void initFindView(View contentView) {
        mEditText = (EditText) contentView.findViewById(WorkbenchResources.ViewIds.et_dashboard_dialog_input);
        mBtnCancel = (TextView) contentView.findViewById(WorkbenchResources.ViewIds.tv_dashboard_dialog_cancel);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBtnConfirm = (TextView) contentView.findViewById(WorkbenchResources.ViewIds.tv_dashboard_dialog_confirm);
        if (!TextUtils.isEmpty(mOldValues)) {

            mEditText.setText(CampaignDates.toIntegerString(mOldValues));
            // Moves the cursor to the end of the prefilled text.
            mEditText.setSelection(mEditText.getText().toString().length());
        }
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newValues = mEditText.getText().toString();
                // Only a zero-length input is rejected. The text is not trimmed or parsed here, so
                // anything non-empty is sent as typed.
                if (TextUtils.isEmpty(newValues))
                    ToastUtil.showTextMessage(mContext,
                            mContext.getString(WorkbenchResources.StringIds.lazada_dashboard_settarget_error));
                else {

                    remoteSetTarget(newValues, mOldValues);
                }
            }
        });
    }
    private void remoteSetTarget(final String newValues, final String oldValues) {
        // Without a network the request is skipped and the dialog stays open with the typed value.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showFormattedToast(mContext, WorkbenchResources.StringIds.lazada_mtop_networkerror);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("value", newValues);
        // oldValues is the target given when this object was built, or the last value saved
        // through it.
        params.put("oldValue", oldValues);

        // Runs the target update request and reports the result on the main thread
        Observable.create(new MtopRequestBuilder()
                .path("mtop.lazada.lsms.dashboard.target.set").params(params)
                .needSession(true).build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        // A null or false result leaves the dialog open and shows nothing.
                        if (aBoolean != null && aBoolean) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                                // Later confirms from this same instance send this saved value as
                                // oldValue.
                                mOldValues = newValues;
                            }
                            CoToast.showFeedback(mContext,mContext.getString(WorkbenchResources.StringIds.lazada_dashboard_set_goal_success_tip),true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Request failures show only as a toast of the throwable's message, and
                        // the dialog stays open for another try.
                        ToastUtil.showTextToast(mContext, throwable.getMessage());

                    }
                });

    }
}
