/*
 * Splash screen that shows a cached ad and then leaves for the main page or login. onCreate sets a
 * three-second deadline, asks AdPresenterImpl for a TYPE_AD load and starts a 100 ms timer. showAd
 * marks the ad as loaded and moves the deadline to the ad's duration, or to now when there is no
 * image. Each tick, once an ad result has arrived and the deadline has passed, calls
 * onClick(null). onClick does nothing until LoginModule reports it is initialised; after that it
 * stops the timer and navigates. The skip button, a click on the ad image and onLoginReady all
 * lead to the same onClick.
 */
package com.sc.lazada.platform.ad;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.AppLogger;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.PlatformUtils;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.OnLoginModuleCallback;
import com.sc.lazada.platform.push.MessagePushReceiver;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.login.ILoginService;
import com.sc.lazada.platform.service.plugin.IPluginService;

import com.taobao.qui.DimensUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:开屏广告页
 */

public class SplashActivity extends AbsBaseActivity implements View.OnClickListener, IAdView,
    OnLoginModuleCallback {
    private static final String TAG = "SplashActivity";
    private ImageView mImageView;
    private View mTime;
    private AdPresenterImpl mPresenter;
    private boolean mLoadAd;
    /**
     * Deadline in whole epoch seconds, compared against the truncated current second on each timer
     * tick.
     */
    private long mEndTime;
    private TimerTask mTimeTask;
    private Timer mTimer;
    /**
     * Set only by stopTimeTask, so onResume will not restart a timer after navigation has begun.
     */
    private boolean mTimerStopped;
    private long mStartTime;
    /**
     * Keeps shown bitmaps so onPause can recycle them.
     */
    private List<Bitmap> mBitmapList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //进入时无动画.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // Truncation makes the wait shorter than three real seconds: starting at 10.9 s gives
        // mEndTime 13, which the tick reaches at 13.0 s, about 2.1 s later.
        mEndTime = System.currentTimeMillis() / 1000 + 3;
        mStartTime = System.currentTimeMillis() / 1000;
        StorageUtils.LazadaCoreDao.e("onCreate endtime=" + mEndTime);

        setContentView(AppResources.LayoutResources.ad_layout);
        mImageView = (ImageView) findViewById(AppResources.Id.ad_img);
        mTime = findViewById(AppResources.Id.times);
        mTime.setOnClickListener(this);

        // Pushes the skip view below the status bar plus 20 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTime.getLayoutParams();
            layoutParams.topMargin = DimensUtils.getStatusBarHeight(this) +
                DisplayUtils.dp2px(20);
            mTime.setLayoutParams(layoutParams);
        }

        mPresenter = new AdPresenterImpl(this);
        // The result arrives later through showAd; until then mLoadAd is false and the timer
        // cannot leave the splash.
        mPresenter.loadData(IAdPresenter.TYPE_AD);

        try {
            if (getIntent() != null) {
                handleNotificationClick(getIntent().getExtras());
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }

        // The timer starts after the presenter request, so the first tick normally finds mLoadAd
        // still false.
        startTimeTask();
    }

    private void startTimeTask() {
        mTimer = new Timer();
        mTimeTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick's check runs inside AppContext.post.
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        long time = System.currentTimeMillis() / 1000;
                        boolean delay2s = time >= mEndTime;
                        StorageUtils.LazadaCoreDao.e("splash timeTask delay: " + mLoadAd + ", mendtime: " + (mEndTime - time)+", time: "+time+", mStartTime: "+
                                mStartTime+", mEndTime: "+mEndTime);
                        // Both conditions are needed: an early deadline does not skip before
                        // showAd, and showAd alone does not skip before the deadline.
                        if (mLoadAd && delay2s) {
                            onClick(null);
                        }
                    }
                });
            }
        };
        // Zero delay and a 100 ms period, so onClick(null) is retried every tick until login is
        // initialised and the timer is stopped.
        mTimer.schedule(mTimeTask, 0, 100);
    }

    private void handleNotificationClick(Bundle extras) {
        if (AppContext.isDebug()) {
            // In debug builds this logs once how many seconds after start the main queue first
            // went idle; returning false removes the handler.
            getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    StorageUtils.LazadaCoreDao.e("idle time=" + (System.currentTimeMillis() / 1000 - mStartTime));
                    return false;
                }
            });
        }
        if (extras != null) {
            // Forwards the push payload keys "cCode", "msgId" and "pr" to MessagePushReceiver.
            MessagePushReceiver.getInstance().onNotificationClick(extras.getString("cCode"), extras.getString("msgId")
                , extras.getString("pr"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StorageUtils.LazadaCoreDao.e("Splash onReusme =" + (System.currentTimeMillis() / 1000 - mStartTime));
        if (AppContext.getAppInterface() != null) {
            UTTrackUtils.pageAppear2(this, "Page_splash");
        }
        // After onCreate mTimer is only null when onPause has dropped it, so this restarts the
        // timer when returning to the screen.
        if (mTimer == null && !mTimerStopped && !isFinishing()) {
            startTimeTask();
        }
    }

    @Override
    public void onLoginReady() {
        StorageUtils.LazadaCoreDao.e("onLoginReady-------");
        // Posted so onClick runs through AppContext.post like the timer path.
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                onClick(null);
            }
        });
    }

    @Override
    public void showAd(List<Bitmap> bitmaps, List<AdItem> items) {
        // A result that arrives while finishing is dropped, and mLoadAd stays as it was.
        if (isFinishing()) {
            return;
        }
        mLoadAd = true;//加载过广告接口
        String route = null;
        // Only the first bitmap matters; a null there means the image file could not be decoded.
        boolean isShowAd = bitmaps != null && bitmaps.size() > 0
            && bitmaps.get(0) != null; //能否正常显示广告.

        if (isShowAd && items != null && items.size() > 0) {
            AdItem adItem = items.get(0);
            route = adItem.action;
            //广告的动态时长
            try {
                // duration is in seconds from now: "5" keeps the ad up about five seconds after
                // showAd, whatever remained of the initial three.
                mEndTime = System.currentTimeMillis() / 1000 + Long.valueOf(adItem.duration);
            } catch (Exception e) {
                // An empty or non-numeric duration gives one second.
                mEndTime = System.currentTimeMillis() / 1000 + 1;
            }

            StorageUtils.LazadaCoreDao.e("splash if showAd =" + mEndTime);
        } else {
            // With no image the deadline is now, so the next tick can leave.
            mEndTime = System.currentTimeMillis() / 1000;
            StorageUtils.LazadaCoreDao.e("splash else showAd =" + mEndTime);
        }
        StorageUtils.LazadaCoreDao.e("splash showAd =" + mEndTime);

        if (isShowAd) {
            mTime.setVisibility(View.VISIBLE);
            final String str = route;
            // Keeps the bitmap so onPause can recycle it.
            mBitmapList.add(bitmaps.get(0));
            mImageView.setImageBitmap(bitmaps.get(0));
            if (StringUtils2.isNotEmpty(route)) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the deadline to now lets the timer leave on its next tick while
                        // the ad page opens.
                        mEndTime = System.currentTimeMillis() / 1000;
                        IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class
                        );
                        if (pluginService != null) {
                            pluginService.openCommonUrlPage(SplashActivity.this, str);
                        }

                        Map<String, String> extendMap = new HashMap<>();
                        extendMap.put("url", str);
                        UTTrackUtils.commitClickEvent("Page_splash", "btn_ad_click", extendMap);
                    }
                });
            }

        }
    }

    //跳过按钮
    @Override
    public void onClick(View v) {
        boolean isInit = LoginModule.getInstance().isInitialed(this);
        StorageUtils.LazadaCoreDao.e("splash ad init=" + isInit + " " + (System.currentTimeMillis() / 1000 - mStartTime));
        // If login is not initialised, nothing happens; the timer keeps calling, and onLoginReady
        // can call again.
        if (isInit) {
            stopTimeTask();
            LazadaLog.debug("BaseHelp", "NavConstants.HOST=" + KitConstants.getHost());
            String token = LoginModule.getInstance().getToken();
            AppLogger.debug(TAG, "getToken:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
            // Checked after stopping the timer, so a repeated call on a finishing screen stops
            // before navigating again.
            if (isFinishing()) {
                return;
            }
            // A non-empty token goes straight to the main page; otherwise the login service is
            // asked, and the splash finishes only on success.
            if (!TextUtils.isEmpty(token)) {
                AppLogger.debug("MainActivityyy", "aplash1");
                PlatformUtils.navigateToMain(this);
                finish();
            } else {
                ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
                if (loginService != null) {
                    loginService.login(new ServiceResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            AppLogger.debug("MainActivityyy", "aplash2");
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String msg) {

                        }
                    });
                }
            }
        }
    }

    private void stopTimeTask() {
        // The flag is set before cancelling so onResume will not start a new timer.
        mTimerStopped = true;
        if (mTimeTask != null) {
            mTimeTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * The timer is cancelled and dropped here, and onResume starts it again unless onClick has
     * stopped it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTimeTask != null) {
            mTimeTask.cancel();
        }
        mTimeTask = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;

        // Bitmaps are recycled two seconds after the pause, after the ImageView has let go of
        // them, so the view never draws a recycled bitmap.
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mImageView != null) {
                    mImageView.setImageBitmap(null);
                    mImageView.setOnClickListener(null);
                }

                if (mBitmapList != null) {
                    int size = mBitmapList.size();
                    for (int i = 0; i < size; i++) {
                        if (mBitmapList.get(i) != null) {
                            mBitmapList.get(i).recycle();
                        }
                    }
                }

            }
        }, 2000);

        UTTrackUtils.pageDisappearWithProperties(this, "Page_splash", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
