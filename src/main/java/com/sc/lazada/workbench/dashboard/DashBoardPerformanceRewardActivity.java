/*
 * Shows a reward screen whose share button asks for storage read and write permissions, draws the
 * reward layout into a bitmap, saves it and offers it through the system share chooser as a file
 * Uri. If permission is denied or the StrictMode call fails, a "share failed" toast is shown
 * instead. Page appearance and departure are reported to tracking in onResume and onPause.
 */
package com.sc.lazada.workbench.dashboard;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.alisdk.util.BitmapUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.workbench.WorkbenchResources;
import com.sc.lazada.workbench.WorkbenchTrackingKeys;

import java.io.File;
import java.lang.reflect.Method;

public class DashBoardPerformanceRewardActivity extends AbsBaseActivity {
    private TextView mBtnShare;
    private LinearLayout mDashboardReward;

    private LinearLayout mDashboardTitlebarRoot;
    private TextView mBtnTitleBarClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WorkbenchResources.layout.layout_dashboard_performance_reward);
        setStatusBarTranslucent();
        initTitleBar();
        mBtnShare = (TextView) findViewById(WorkbenchResources.id.btn_dashboard_campaign_detail_set_target);
        mDashboardReward = (LinearLayout) findViewById(WorkbenchResources.id.ll_performance_reward_root);
        mBtnTitleBarClose = (TextView) findViewById(WorkbenchResources.id.btn_titlebar_close);
        mBtnTitleBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTTrackUtils.commitClick("Page_RealTime_Dashboard_Congratulation", "Dashboard_Congratulation_share");
                // The share work runs only inside the granted callback, so the file is written
                // after both storage permissions are held; denial goes to the toast below.
                PermissionHelper.newRequest(DashBoardPerformanceRewardActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                        .setExplain(getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_uploadfile_permission_request_hint))
                        .setPermissionGrantedRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Captures only the reward layout, not the title bar, and saves it
                                // under one fixed file name.
                                final File cameraShotImg = FileTools.saveBitmapForShare("examplemart_share.jpg",
                                        BitmapUtils.getViewBitmap(mDashboardReward));
                                // A missing or non-regular file ends the action silently, with no
                                // toast.
                                if (cameraShotImg != null && cameraShotImg.exists() && cameraShotImg.isFile()) {
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                        // allow sharing a file:// Uri on Android N and above
                                        try {
                                            // This is called by reflection because it is not
                                            // public API. If it fails, the error is printed, a
                                            // "share failed" toast is shown and nothing is shared.
                                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                            m.invoke(null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showTextMessage(DashBoardPerformanceRewardActivity.this,
                                                    getResources().getString(AliSdkResources.PluginStrings.lazada_share_failed));
                                            return;
                                        }
                                    }
                                    // A plain file Uri is shared, which is why the StrictMode step
                                    // above is needed on Android N and later.
                                    Uri imageUri = Uri.fromFile(cameraShotImg);
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    // The generic image type lets any app that accepts images
                                    // appear in the chooser.
                                    shareIntent.setType("image/*");
                                    startActivity(Intent.createChooser(shareIntent, "Image Share"));
                                }
                            }
                        })
                        .setPermissionDeniedRunnable(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showTextMessage(DashBoardPerformanceRewardActivity.this,
                                        getResources().getString(AliSdkResources.PluginStrings.lazada_share_failed));
                            }
                        }).execute();
            }
        });
    }

    private void initTitleBar() {
        // Any exception during title-bar setup is ignored, so the screen still opens with an
        // unpadded bar.
        try {
            mDashboardTitlebarRoot = (LinearLayout) findViewById(WorkbenchResources.id.dashboard_titlebar_root);
            if (Build.VERSION.SDK_INT >= 19) {
                int statusBarHeigt = com.taobao.qui.DimensUtils.getStatusBarHeight(this);
                mDashboardTitlebarRoot.setPadding(0, statusBarHeigt, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page as shown each time it comes to the foreground.
        UTTrackUtils.pageAppear2(this, "Page_RealTime_Dashboard_Congratulation");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports leaving this page with its page name and tracking key.
        UTTrackUtils.switchPage(this, WorkbenchTrackingKeys.PAGE_REALTIME_DASHBOARD_CONGRATULATION, WorkbenchTrackingKeys.SPM_DASHBOARD_CONGRATULATION, null);
    }

}
