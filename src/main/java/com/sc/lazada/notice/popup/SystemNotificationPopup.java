package com.sc.lazada.notice.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.alisdk.util.TimeUtils;
import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ImageLoader2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.notice.NoticeResources;
import com.sc.lazada.notice.NoticeSpm;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.util.List;

public class SystemNotificationPopup {

    private static final String api = "mtop.lazada.lsms.popup.get";
    private Dialog dialog;

    private static final String requestTimeKey = "kv_system_request_time";
    private static final String dialogTimeKey = "kv_system_dialog_time";

    private static final long ONE_HOUR_MILLIS = 1000 * 60 * 60;
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    public boolean showSystemNotification(Activity activity) {
        if (activity == null || activity.isFinishing() ) {
            return false;
        }

        if (dialogShowing) {
            return true;
        }

        // dialog already shown within the last day
        long dialogShowTime = PreferenceStore.getPreferences(AppContext.getLoginInterface().getUserId()).getLong(dialogTimeKey,0);
        if (dialogShowTime > 0 && System.currentTimeMillis() - dialogShowTime < ONE_DAY_MILLIS) {
            return false;
        }

        // request interval
        long lastRequestTime = PreferenceStore.getPreferences(AppContext.getLoginInterface().getUserId()).getLong(requestTimeKey, 0);
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < ONE_HOUR_MILLIS) {
            return false;
        }

        if (NetworkUtils.isNetworkAvailable(activity)) {
            // call api
            PreferenceStore.getPreferences(AppContext.getLoginInterface().getUserId()).putLong(requestTimeKey, System.currentTimeMillis());
            loadPopup(activity);
        } else {
            return false;
        }
        return true;
    }

    private void loadPopup(final Activity activity) {
        io.reactivex.Observable.create(new MtopRequestBuilder()
                .parser(new PopupResponseParser())
                .path(api)
                .needSession(true)
                .build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PopupEntity>() {
                    @Override
                    public void accept(final PopupEntity entity) throws Exception {
                        if (entity == null) {
                            return;
                        }
                        long serverTime = TimeUtils.getServerTime();
                        if(entity.getStartTime() > serverTime || entity.getEndTime() < serverTime){
                            return;
                        }
                        final SoftReference<Activity> activityRef = new SoftReference<Activity>(activity);
                        AppContext.post(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(activityRef, entity);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private boolean dialogShowing = false;

    private void showDialog(SoftReference<Activity> activityRef, final PopupEntity entity) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (dialog == null) {
            dialog = new Dialog(activity, NoticeResources.style.popupDialog);

            View dialogView = LayoutInflater.from(activity).inflate(NoticeResources.layout.dialog_system_notify, null);
            final ImageView titleImgView = (ImageView)dialogView.findViewById(NoticeResources.id.dialog_title_img);
            ImageView closeBtn = (ImageView)dialogView.findViewById(NoticeResources.id.dialog_close);
            TextView titleView = (TextView)dialogView.findViewById(NoticeResources.id.dialog_title);
            TextView contentView = (TextView)dialogView.findViewById(NoticeResources.id.dialog_content);
            TextView confirmButton = (TextView)dialogView.findViewById(NoticeResources.id.dialog_confirm);

            if (StringUtils2.isNotEmpty(entity.getTitle())) {
                titleView.setText(entity.getTitle());
                titleView.setVisibility(View.VISIBLE);
            }

            if (StringUtils2.isNotEmpty(entity.getButtonName())) {
                confirmButton.setText(entity.getButtonName());
            } else {
                confirmButton.setText(activity.getResources().getString(NoticeResources.string.lazada_home_system_message_popup_button));
            }

            String imgUrl = "";
            List<PopupEntity.PopupItem> items = entity.getItems();
            if (items != null && items.size() > 0) {
                items.size();
                for (PopupEntity.PopupItem item : items) {
                    if (StringUtils2.isEmpty(imgUrl) && "img".equals(item.getType())) {
                        imgUrl = item.getValue();
                    }
                }
            }

            if (StringUtils2.isNotEmpty(imgUrl)) {
                ImageLoader2.displayProcessed(titleImgView, imgUrl, 1.f,
                        new RoundedCornersBitmapProcessor(DisplayUtils.dp2px(4), 0));
                titleImgView.setVisibility(View.VISIBLE);
            }

            if (StringUtils2.isNotEmpty(entity.getSubTitle())) {
                contentView.setText(entity.getSubTitle());
                contentView.setVisibility(View.VISIBLE);
            }

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTTrackUtils.commitClick("PageSystemMsgDialog", "btn_close");
                    dismissDialog();
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTTrackUtils.commitClick("PageSystemMsgDialog", "btn_checkout");
                    handleEntity(activity, entity);
                    dismissDialog();
                }
            });

            dialog.setContentView(dialogView);
            int contentWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(20) * 2;
            dialog.getWindow().setLayout(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShowing = false;
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                    UTTrackUtils.pageDisappearWithProperties(dialogInterface, NoticeSpm.SPM_MSGDIALOG, null);
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    UTTrackUtils.pageAppear2(dialogInterface, "PageSystemMsgDialog");
                }
            });
        }

        dialog.show();
        dialogShowing = true;
        PreferenceStore.getPreferences(AppContext.getLoginInterface().getUserId()).putLong(dialogTimeKey, System.currentTimeMillis());
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void handleEntity(Activity context, PopupEntity item) {
        if (item == null) {
            return;
        }

        if (item.isOpenWebsite()) {
            if(!TextUtils.isEmpty(item.getUrl()) && !"null".equalsIgnoreCase(item.getUrl())){
                openQapPage(context, item);
            } else {
                StorageUtils.LazadaCoreModel.showFormattedToast(context, NoticeResources.string.op_failed);
            }
        } else if (item.isOpenPlugin()) {
            QapInstance.getInstance().openCommonUrlPage(context, item.getPageUrl());
        } else {
            LazadaLog.error("unknown entity event = " + item.getEventName());
        }
    }

    private void openQapPage(Activity context, PopupEntity item) {
        final QAPApp app = new QAPApp();
        app.setSpaceId(QapHelper.getSpaceId());
        app.setId("99998");
        app.setAppKey("YOUR_APP_KEY");
        app.setAppType("H5");
        app.setQAPJson("{\n" +
                "    \"appKey\":\"YOUR_QAP_APP_KEY\",\n" +
                "    \"version\":\"1.0\",\n" +
                "    \"pages\":[{ \"default\":true, \"url\":\"qap://index.js\" } ],\n" +
                "    \"iconfonts\":[\n" +
                "        {\n" +
                "            \"url\":\"http://at.alicdn.com/t/font_1474198576_7440977.ttf\"\n" +
                "        }\n" +
                "    ]\n" +
                "}");

        if(item.getUrl() == null) {
            app.setUrl("");
        } else {
            app.setUrl(item.getUrl());
        }

        app.setName("SystemMessageNotification");
        CoreLog.debug("qap", "onResponseSuccess: registerApp" + app.getId());
        try {
            com.taobao.qianniu.qap.QAPSdk.getInstance().registerApp(app);
        } catch (RegisterAppException exception) {
            exception.printStackTrace();
        }

        final QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(16);
        qapAppPageIntent.setSpaceId(app.getSpaceId());
        qapAppPageIntent.setAppId(app.getId());
        qapAppPageIntent.setAppKey(app.getAppKey());
        qapAppPageIntent.setPageValue(app.getUrl());
        JSONObject pageParams = new JSONObject();
        JSONObject navbarObj = new JSONObject();
        navbarObj.put("visible", false);
        pageParams.put("navbar", navbarObj.toJSONString());
        qapAppPageIntent.setPageParams(pageParams);
        try {
            com.taobao.qianniu.qap.QAPSdk.getInstance().startPage(context, qapAppPageIntent);
        } catch (StartAppException e) {
            e.printStackTrace();
        }
    }
}
