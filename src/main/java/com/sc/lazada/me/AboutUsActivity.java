/*
 * Shows the About screen: the app version, an update button, a terms link, a log-upload action and
 * a hidden tap sequence on the logo that turns on the debug log widget. onCreate builds the screen
 * once through initTitleBar and initView. UpgradeManager reports back through the IUpgradeView
 * callback hasNewVersion, which shows or hides btnUpdate. The logo handler keeps its tap count and
 * last tap time in two fields that last as long as the activity. onActivityResult finishes the
 * debug flow after the overlay-permission screen returns.
 */
package com.sc.lazada.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.FeedbackUploader;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.platform.upgrade.IUpgradeView;
import com.sc.lazada.platform.upgrade.UpgradeManager;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AboutUsActivity extends AbsBaseActivity implements IUpgradeView {
    /**
     * Number of logo taps in the current fast sequence; it returns to 0 when a tap comes 500 ms or
     * more after the one before.
     */
    private int mDebugCount = 0;
    /**
     * elapsedRealtime of the last logo tap; 0 means no tap yet, so the first tap always counts.
     */
    private long mDebugClickTime = 0;
    private TextView btnUpdate;
    private String mTermUrl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MeResources.LayoutRes2.lyt_about_us);
        initTitleBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-appear tracking here pairs with the page-disappear call in onPause, so each time
        // the page is visible is tracked as one span.
        UTTrackUtils.pageAppear2(this, "Page_about");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(AboutUsActivity.this, MeTrackingConstants.aboutSpm, null);
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar titleBar = findViewById(MeResources.IdRes2.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // btnUpdate is looked up before checkUpgrade runs, so hasNewVersion has a view to show or
        // hide whenever the upgrade result arrives.
        btnUpdate = findViewById(MeResources.IdRes2.btn_update);
        // This activity is passed twice, as the context and as the IUpgradeView that receives
        // hasNewVersion.
        UpgradeManager upgradeManager = new UpgradeManager(this, this, false);
        upgradeManager.checkUpgrade();
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the same manager that ran checkUpgrade, so the dialog uses
                // the result of that check.
                upgradeManager.showLatestUpgradeDialog();
            }
        });
        TextView productNameTv = findViewById(MeResources.IdRes2.txt_product_name);
        // Label text is the version prefix string, then a space, then the version name from the
        // environment properties.
        productNameTv.setText(getString(MeResources.StringRes2.lazada_me_versionpre) + " " + EnvConfig.getEnvProperties().getVersionName());
        if (AppContext.isDebug()) {
            TextView txtBuiltTime = findViewById(MeResources.IdRes2.txt_version_debug_info);
            // Only debug builds fill this field; in release builds it keeps whatever the layout
            // sets.
            txtBuiltTime.setText("Debug-" + EnvConfig.getEnvName() + "-1015-1741");
        }
        TextView tvTerms = findViewById(MeResources.IdRes2.txt_terms_conditions);
        // With the app-config setting-page flag on, the terms URL is built from the environment
        // domain; without it, the URL comes from a per-country string resource.
        if (ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage()) {
            mTermUrl = EnvConfig.getEnvProperties().getLazadaDomain() + "/m/legal";
        } else {
            // Country names are compared exactly and case-sensitively; the first match sets the
            // URL and the rest are skipped.
            if ("PAKISTAN".equals(CountryConfig.getCountry())) {
                mTermUrl = getString(MeResources.StringRes2.terms_and_privacy_pk);
            } else if("NEPAL".equals(CountryConfig.getCountry())) {
                mTermUrl = getString(MeResources.StringRes2.terms_and_privacy_np);
            } else if ("MYANMAR".equals(CountryConfig.getCountry())) {
                mTermUrl = getString(MeResources.StringRes2.terms_and_privacy_mm);
            } else if ("SRILANKA".equals(CountryConfig.getCountry())) {
                mTermUrl = getString(MeResources.StringRes2.terms_and_privacy_lk);
            } else if ("BANGLADESH".equals(CountryConfig.getCountry())) {
                mTermUrl = getString(MeResources.StringRes2.terms_and_privacy_bd);
            }
        }
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mTermUrl when clicked, not when the listener is made, so it uses the value
                // chosen above.
                QapInstance.getInstance().openCommonUrlPage(AboutUsActivity.this, mTermUrl);

            }
        });

        // A tap only opens a confirm dialog; nothing is uploaded until the user confirms.
        findViewById(MeResources.IdRes2.txt_terms_upload_logs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {

                    @Override
                    public void onCancel(DialogImp dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogImp dialog) {
                        // The dialog closes before the request starts, so the user is never left
                        // on it while the request runs.
                        dialog.dismiss();
                        Map<String, String> param = new HashMap<String, String>();
                        // The request carries the device UTDID, a fixed platform tag and a fixed
                        // content text as its parameters.
                        param.put("utdId", UTDevice.getUtdid(AppContext.getContext()));
                        param.put("source", "Android");
                        param.put("content", "upload logs");
                        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.feedback.upload", param, new AbsMtopListener() {
                            @Override
                            public void onResponseSuccess(String api, String v, JSONObject data) {
                                Log.d("upload-", "onResponseSuccess: " + data.toString());
                                hideProgress();
                                com.taobao.qui.component.CoToast.showShortResToast(AboutUsActivity.this, MeResources.StringRes2.lazada_feedback_success);
                                // setResult only sets the result that a calling activity receives
                                // when this screen finishes; it does not close the screen.
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onResponseError(String api, String v, JSONObject data) {
                                hideProgress();
                                com.taobao.qui.component.CoToast.showShortResToast(AboutUsActivity.this, MeResources.StringRes2.lazada_feedback_fail);
                                setResult(RESULT_CANCELED);
                            }
                        });
                        // Runs right after the request is queued, without waiting for its answer,
                        // so the log files are sent even if the feedback request fails.
                        FeedbackUploader.uploadTlogFiles("", "upload logs, version:" + EnvConfig.getEnvProperties().getVersionName());
                    }
                };
                DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
                builder.setContent(getResources().getString(MeResources.StringRes2.lazada_me_upload_logs_tips));
                builder.setCancelButton(getResources().getString(MeResources.StringRes2.lazada_global_cancel), listener);
                builder.setConfirmButton(getResources().getString(MeResources.StringRes2.lazada_global_confirm), listener);
                builder.build(AboutUsActivity.this).show();
            }
        });
            findViewById(MeResources.IdRes2.img_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once debug mode is on, taps only show a notice and do not change the counter.
                if (LogCategory.getInstance().isDebugMode()) {
                    ToastUtil.showTextNotice(AppContext.getContext(), "调试已模式");
                    return;
                }
                // A tap counts if it is the first tap ever or comes less than 500 ms after the
                // last one. For example, taps 300 ms apart raise the count 1, 2, 3…; a 600 ms gap
                // takes the else branch and sets the count to 0.
                if (mDebugClickTime == 0 || SystemClock.elapsedRealtime() - mDebugClickTime < 500) {
                    mDebugClickTime = SystemClock.elapsedRealtime();
                    mDebugCount++;
                    // From the 6th fast tap on, each tap shows its count as a toast.
                    if (mDebugCount > 5) {
                        ToastUtil.showTextNotice(AppContext.getContext(), "点击了" + mDebugCount + "次");
                        // The widget is started only when the count is exactly 10. Faster taps
                        // after that (11, 12, …) only show the count.
                        if (mDebugCount == 10) {
                            ToastUtil.showTextNotice(AppContext.getContext(), "开启调试模式");
                            boolean hasFloatingPermission = true;
                            // Before API 23 the overlay permission is granted at install time, so
                            // it is taken as held.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                hasFloatingPermission = Settings.canDrawOverlays(AboutUsActivity.this);
                            }
                            if (!hasFloatingPermission) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // Request code 100 is matched in onActivityResult, which starts
                                // the widget when the user returns from the settings screen.
                                startActivityForResult(intent, 100);
                                return;
                            }

                            // Reached only at the 10th tap when the overlay permission is already
                            // held.
                            LogCategory.getInstance().startLogWidget();
                        }
                    }
                } else {
                    mDebugClickTime = SystemClock.elapsedRealtime();
                    mDebugCount = 0;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts the widget on any return from request 100, whatever the result code or the
        // permission state.
        if (requestCode == 100) {
            LogCategory.getInstance().startLogWidget();
        }
    }

    @Override
    public void hasNewVersion(boolean isNewVersionExist) {
        if (isNewVersionExist) {
            btnUpdate.setVisibility(View.VISIBLE);
        } else {
            btnUpdate.setVisibility(View.GONE);
        }
    }
}
