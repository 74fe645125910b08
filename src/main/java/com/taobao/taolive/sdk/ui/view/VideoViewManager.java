/*
 * Keeps one shared live video player view behind a lazily created singleton and moves it between a
 * host layout and a floating overlay window. Screens get the view from obtainVideoView or
 * createVideoViewForId and register IOnVideoStatusListener callbacks; player, anchor and network
 * events go out to every registered listener. showSmallWindow moves the view into the overlay and
 * remembers its old container, and restoreLargeView puts it back there. App lifecycle callbacks, a
 * start broadcast and call-state changes pause, release or restart the player from outside.
 * destroy tears all of this down and clears the singleton, so the next getInstance builds a fresh
 * manager.
 */
package com.taobao.taolive.sdk.ui.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.ILifecycleCallback;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.VideoViewConfig;
import com.taobao.taolive.sdk.LiveResources;
import com.taobao.taolive.sdk.core.LiveSdkManager;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.model.LiveStreamInfo;
import com.taobao.taolive.sdk.permisson.PermissonUtils;
import com.taobao.taolive.sdk.utils.DensityUtils;
import com.taobao.taolive.sdk.utils.LiveConfig;
import com.taobao.taolive.sdk.utils.LiveLog;
import com.taobao.taolive.sdk.utils.LiveVideoAdapter;
import com.taobao.taolive.sdk.utils.ScreenUtils;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Manages the shared live video view, its small window and playback control.
 */
public class VideoViewManager {

    private static final String TAG = "VideoViewManager";

    // Video
    private boolean isSmallWindow = false;
    /**
     * The single player instance shared by all callers; it is created by the first obtainVideoView
     * and set to null only by destroy.
     */
    private TaoLiveVideoView mTaoVideoView;
    /**
     * Container the view sat in before showSmallWindow took it out; restoreLargeView re-adds the
     * view here and does nothing to the layout while this is null.
     */
    private ViewGroup oldParent;
    /**
     * Set only when the call listener paused a playing video, so the idle state resumes that video
     * and not one paused for another reason.
     */
    private boolean pausedByCall = false;
    private String videoPath;
    // Whether the video is finished
    private boolean isCompleted = false;
    private boolean anchorLeft = false;
    /**
     * Set on every background event and cleared on every resume; onAppResumed switches audio-only
     * playback back to video only while it is set.
     */
    private volatile boolean resumeNeeded = false;
    /**
     * Anchor leave and anchor back act on the player only while this is VIDEO_NORMAL_STATUS; other
     * values come from callers through setVideoStatus.
     */
    private VideoStatus videoStatus = VideoStatus.VIDEO_NORMAL_STATUS;
    // Whether to keep video hidden
    private boolean keepHidden = false;
    /**
     * Registered callbacks in insertion order, without duplicates; destroy nulls the list, and
     * after that adds and notifications do nothing.
     */
    private ArrayList<IOnVideoStatusListener> mListeners;
    /**
     * Created by getInstance on first use and cleared by destroy.
     */
    private static VideoViewManager instance;
    /**
     * Raised when a START_ACTION broadcast pauses this player; callers read it with
     * isStartRequested and reset it with clearStartRequested.
     */
    private boolean startRequested = false;
    /**
     * Registered in the constructor; a START_ACTION broadcast hides the floating view, pauses the
     * video and raises startRequested.
     */
    private BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LiveLog.Logi(TAG, "onReceive------ON_VIDEO_START_ACTION");
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(START_ACTION)) {
                pauseAndHide();
                startRequested = true;
            }
        }
    };
    /**
     * Any sender of this broadcast action makes this manager pause and hide its player.
     */
    public static final String START_ACTION = "com.taobao.avplayer.start";

    // Small window
    private FloatingVideoView floatingView;
    /**
     * Taken from the context passed to the first showSmallWindow and cleared by destroy.
     */
    private WindowManager mWindowManager;
    /**
     * Built once by getFloatLayoutParams and reused; showSmallWindow writes a new size and
     * position into it on each call.
     */
    private WindowManager.LayoutParams floatLayoutParams;

    // Call listener
    private TelephonyManager mTelephonyManager;
    /**
     * Created in the constructor and unregistered and cleared in destroy.
     */
    private PhoneStateListener phoneStateListener;

    // background
    private boolean inBackground = false;
    /**
     * Config handed to the player when it is created; it is kept so updateMediaSourceType can
     * change its media source type later.
     */
    private VideoViewConfig videoConfig;
    private IPowerMessageConnector powerConnector;

    /**
     * PowerMessage listener
     */
    public void setPowerMessageConnector(IPowerMessageConnector connector) {
        // The previous connector is unregistered before the new one registers, so only one
        // connector holds this manager at a time. The argument must be non-null because it is
        // called right away.
        if (this.powerConnector != null) {
            this.powerConnector.onUnregisterPowerMessage(this);
        }
        this.powerConnector = connector;
        this.powerConnector.onRegisterPowerMessage(this);
    }

    public boolean isStartRequested() {
        return startRequested;
    }

    public void clearStartRequested() {
        startRequested = false;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    // Whether we are in live scenario.
    private boolean isLiveScenario() {
        // Scenario type 0 counts as live. The null checks let lifecycle callbacks call this before
        // any view exists or after destroy.
        return mTaoVideoView != null && mTaoVideoView.getConfig() != null
                && mTaoVideoView.getConfig().mScenarioType == 0;
    }

    public static VideoViewManager getInstance() {
        // The first call runs the private constructor, which registers the receiver, lifecycle and
        // call listeners; after destroy the next call does all of this again.
        if (instance == null) {
            instance = new VideoViewManager();
        }
        return instance;
    }

    public void setVideoStatus(VideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void start() {
        // Does nothing until a view has been obtained.
        if (mTaoVideoView != null) {
            mTaoVideoView.start();
        }
    }

    public void pause() {
        if (mTaoVideoView != null) {
            mTaoVideoView.pause();
        }
    }


    private String roomId;

    /**
     * Use this method to create when you need pass vid/liveid directly!
     */
    public TaoLiveVideoView createVideoViewForId(Context pContext, String pRoomID) {
        // Only a non-empty id replaces the stored room id. It is read only in initVideoView, so it
        // reaches the player config only when no view exists yet.
        if (!TextUtils.isEmpty(pRoomID)) {
            roomId = pRoomID;
        }
        return obtainVideoView(pContext);
    }

    /**
     * Must be invoked when you want to use video view!!!
     */
    public TaoLiveVideoView obtainVideoView(Context context) {
        LiveLog.Logi(TAG, "createVideoView------");
        // Creates the view on the first call; later calls return the same instance.
        if (mTaoVideoView == null) {
            initVideoView(context);
        }
        // A view can have only one parent in Android, so the view is removed from its current
        // layout before the caller adds it somewhere else.
        ViewGroup parent = (ViewGroup) mTaoVideoView.getParent();
        if (parent != null) {
            parent.removeView(mTaoVideoView);
        }
        return mTaoVideoView;
    }

    /**
     * Initiate video stuff
     */
    private void initVideoView(Context context) {
        LiveLog.Logi(TAG, "initVideoView-----");
        mTaoVideoView = new TaoLiveVideoView(context);
        // One adapter serves as the config, log and monitor adapter.
        LiveVideoAdapter adapter = new LiveVideoAdapter();
        mTaoVideoView.setConfigAdapter(adapter);
        mTaoVideoView.setKeepScreenOn(true);
        mTaoVideoView.setLogAdapter(adapter);
        mTaoVideoView.setMonitorAdapter(adapter);
        // The logged-in user id goes into the config only when a login strategy is registered.
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            videoConfig = new VideoViewConfig("lazadaLive", loginStrategy.getUserId());
        } else {
            videoConfig = new VideoViewConfig("lazadaLive");
        }
        videoConfig.mPlayerType = 2;
        videoConfig.mbShowNoWifiToast = false;
        videoConfig.mbEnableOption = false;
        // Room id stored by createVideoViewForId, if any.
        if (!TextUtils.isEmpty(roomId)) {
            videoConfig.mRoomId = roomId;
        }
        mTaoVideoView.initConfig(videoConfig);

        mTaoVideoView.setBackgroundColor(context.getResources().getColor(LiveResources.color.black));

        /**
         * Set listeners for video when it is rendering
         */
        mTaoVideoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
                LiveLog.Logi(TAG, "OnSurfaceCreated-----");
                if (mListeners != null && !mListeners.isEmpty()) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onSurfaceCreated();
                    }
                }
            }

            @Override
            public void onSurfaceDestroyed() {
            }
        });
        // Each player callback below forwards to every listener. Prepared, error and info events
        // clear isCompleted, and completion sets it.
        mTaoVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LiveLog.Logi(TAG, "onPrepared-----");
                isCompleted = false;
                if (mListeners != null && !mListeners.isEmpty()) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onPrepared();
                    }
                }
            }
        });

        mTaoVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LiveLog.Logi(TAG, "onError-----");
                isCompleted = false;
                if (mListeners != null && !mListeners.isEmpty()) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onError(mp, what, extra);
                    }
                }
                // Listener return values are ignored and false is always returned to the player.
                return false;
            }
        });

        mTaoVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long extra, long arg, Object obj) {
                LiveLog.Logi(TAG, "onInfo-----");
                isCompleted = false;
                if (mListeners != null && !mListeners.isEmpty()) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        // The long codes are narrowed to int for the listener interface.
                        listener.onInfo(mp, (int) what, (int) extra, obj);
                    }
                }
                return false;
            }
        });

        mTaoVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LiveLog.Logi(TAG, "onCompletion-----");
                isCompleted = true;
                if (mListeners != null && !mListeners.isEmpty()) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onCompletion(mp);
                    }
                }
            }
        });
        // The click listener is kept in a field so destroy can unregister the same instance.
        mTaoVideoView.registerOnVideoClickListener(videoClickListener);
        mTaoVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer mp) {
                if (mListeners != null && !mListeners.isEmpty()) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onStart(mp);
                    }
                }
            }
        });
        mTaoVideoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer mp) {
                if (mListeners != null && !mListeners.isEmpty()) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onPause(mp);
                    }
                }
            }
        });
    }

    /**
     * Only forwards the change to listeners; the player itself is not touched.
     */
    public void notifyNetworkChange(boolean isMobile, boolean isNetWorkAvailable) {
        if (mListeners != null && !mListeners.isEmpty()) {
            for (IOnVideoStatusListener listener : mListeners) {
                listener.onNetworkChange(isMobile, isNetWorkAvailable);
            }
        }
    }

    private void updateMediaSourceType(LiveStreamInfo info) {
        // Copies the stream's push feature into the config only when the config, the info and its
        // push info all exist.
        if (videoConfig != null && info != null && info.pushInfo != null) {
            videoConfig.mMediaSourceType = info.pushInfo.pushFeature;
        }
    }

    public void notifyVideoEnd() {
        // Marking the video completed keeps restoreLargeView from restarting it.
        isCompleted = true;
        if (mListeners != null && !mListeners.isEmpty()) {
            for (IOnVideoStatusListener listener : mListeners) {
                listener.onEnd();
            }
        }
    }

    public void handleAnchorLeave() {
        // Listeners hear of the leave first; the player is then released only in normal status.
        // anchorLeft also reaches the floating view on the next showSmallWindow.
        anchorLeft = true;
        if (mListeners != null && !mListeners.isEmpty()) {
            for (IOnVideoStatusListener listener : mListeners) {
                listener.onAnchorLeave();
            }
        }
        //When VideoStatus is VIDEO_NORMAL_STATUS, release resources.
        if (mTaoVideoView != null && videoStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
            mTaoVideoView.release();
        }
    }

    public void handleAnchorBack() {
        anchorLeft = false;
        if (mListeners != null && !mListeners.isEmpty()) {
            for (IOnVideoStatusListener listener : mListeners) {
                listener.onAnchorBack();
            }
        }
        // Listeners are told in every case. Playback restarts only in the foreground, not while a
        // small window holds a paused video, and only in normal status.
        if (inBackground) {
            return;
        } else if (isInSmallWindow() && !isVideoPlaying()) {
            return;
        }
        //When in foreground (not in a paused small window) and VideoStatus is VIDEO_NORMAL_STATUS, start video
        if (mTaoVideoView != null && videoStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
            mTaoVideoView.start();
        }
    }

    public void addVideoStatusListener(IOnVideoStatusListener listener) {
        // Null and already registered listeners are ignored, and so is any add after destroy.
        if (mListeners != null && listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeVideoStatusListener(IOnVideoStatusListener listener) {
        if (mListeners != null && listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Set states for a small window
     *
     * @param id  substance id
     * @param type 0：live room，1：replay room
     */
    public boolean showSmallWindow(final Context context, final String id, final int type, boolean enableTouch) {
        // Returns false and changes nothing unless a view exists and is playing.
        if (mTaoVideoView == null || !mTaoVideoView.isPlaying()) {
            return false;
        }
        // True when an earlier call already moved the view into the floating window, so its parent
        // is not re-taken.
        boolean inFloatingView = isSmallWindow && floatingView != null;
        isSmallWindow = true;
        // Remembered so that restoreLargeView can put the video back into the same container.
        // Not taken again while the video already sits in the floating view.
        if (!inFloatingView) {
            oldParent = (ViewGroup) mTaoVideoView.getParent();
            if (oldParent != null) {
                oldParent.removeView(mTaoVideoView);
            }
        }
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // The floating view is built once. Its click listener keeps the id and type of the call
        // that created it, while later calls update only the type through setType.
        if (floatingView == null) {
            floatingView = new FloatingVideoView(context, mTaoVideoView, enableTouch);
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String bizType = "living";
                    if (type == 1) {
                        bizType = "replay";
                    }
                    ISmallWindowStrategy smallWindowStrategy = LiveSdkManager.getInstance().getSmallWindowStrategy();
                    if (smallWindowStrategy != null) {
                        smallWindowStrategy.onSmallWindowClick(v, id, bizType);
                    }
                }
            });
        }
        floatingView.setType(type);
        floatingView.setAnchorLeave(anchorLeft);
        // params is the same object as floatLayoutParams, so the size set here and the position
        // set below end up in one set of parameters.
        WindowManager.LayoutParams params = getFloatLayoutParams();
        int videoWidth = 0, videoHeight = 0;
        if (mTaoVideoView != null) {
            videoWidth = mTaoVideoView.getVideoWidth();
            videoHeight = mTaoVideoView.getVideoHeight();
            mTaoVideoView.blockTouchEvent(false);
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // The window's short side is a third of the shorter screen side, and the other side
        // follows the video aspect ratio. For example, a portrait 1080x1920 screen with a 720x1280
        // video gives height 360 and width 360*720/1280 = 202.
        if (videoWidth > 0 && videoHeight > 0) {
            if (screenHeight > screenWidth) {
                params.height = screenWidth / 3;
                params.width = params.height * videoWidth / videoHeight;
            } else {
                params.width = screenHeight / 3;
                params.height = params.width * videoHeight / videoWidth;
            }
        } else {
            // Without video dimensions a 9:16 ratio is used. In landscape it is applied to the
            // height, so a width of 360 gives a height of 202.
            if (screenHeight > screenWidth) {
                params.height = screenWidth / 3;
                params.width = params.height * 9 / 16;
            } else {
                params.width = screenHeight / 3;
                params.height = params.width * 9 / 16;
            }
        }
        // With a 36 px margin, one margin is added on each side, so the example width of 202
        // becomes 274; the height gets no margin.
        int margin = DensityUtils.dip2px(context, 12.0F);
        params.width += margin * 2;
        // Pins the window to the right edge and seven margins above the bottom: x = 1080 - 274 =
        // 806 and y = 1920 - 360 - 252 = 1308.
        floatLayoutParams.x = screenWidth - params.width;
        floatLayoutParams.y = screenHeight - params.height - margin * 7;
        // A failure to add the overlay window is logged and returned as false.
        try {
            mWindowManager.addView(floatingView, params);
            LiveLog.Logi(TAG, "add small video view.");
            return true;
        } catch (Exception e) {
            LiveLog.Logd(TAG, e.toString());
            return false;
        }
    }

    /**
     * Does nothing while no floating window exists.
     */
    public void updateLinkLiveState(boolean isLinking) {
        if (floatingView != null) {
            floatingView.updateLinkLiveState(isLinking);
        }
    }

    /**
     * Cancel the small window, and restore the large video view
     *
     * @param keepVideoState If you need to keep the playing state of the video, set it to true
     */
    public void restoreLargeView(Context context, boolean keepVideoState) {
        LiveLog.Logi(TAG, "toLarge-----mOldParent = " + oldParent + "mTaoVideoView = " + mTaoVideoView);
        // The overlay is removed and destroyed first. If removal throws, floatingView keeps its
        // reference.
        if (floatingView != null) {
            LiveLog.Logi(TAG, "remove small video view.");
            try {
                mWindowManager.removeView(floatingView);
                floatingView.destroy();
                floatingView = null;
            } catch (Exception e) {
                LiveLog.Logd(TAG + " removeView", e.toString());
            }
        }

        // Without a saved parent nothing is re-attached and the small-window flag stays set.
        if (oldParent != null) {
            if (mTaoVideoView == null) {
                mTaoVideoView = obtainVideoView(context);
            }
            ViewGroup parent = (ViewGroup) mTaoVideoView.getParent();
            if (parent != null) {
                parent.removeView(mTaoVideoView);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the video beneath any siblings already in that container, and it
            // fills the container.
            oldParent.addView(mTaoVideoView, 0, layoutParams);
            LiveLog.Logi(TAG, "keepVideoState = " + keepVideoState);
            // Restarts only when asked to, when paused and when not finished, so a completed video
            // is not replayed.
            if (keepVideoState && !mTaoVideoView.isPlaying() && !isCompleted) {
                mTaoVideoView.start();
            }
            //Cancel small window state
            isSmallWindow = false;
        }
    }

    /**
     * Regardless of whether it is playing or not, as long as it manually toggles to a small window, return true
     */
    public boolean isInSmallWindow() {
        return isSmallWindow;
    }

    public boolean isVideoPlaying() {
        return mTaoVideoView != null && mTaoVideoView.isPlaying();
    }

    /**
     * Hides the overlay but leaves it attached, and leaves the small-window flag as it is.
     */
    public void pauseAndHide() {
        LiveLog.Logi(TAG, "hide small video view");
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }
        if (mTaoVideoView != null) {
            mTaoVideoView.pause();
        }
    }

    /**
     * Hides the overlay, then picks one outcome in this order: audio-only for a live video when
     * that config is on and no small window is active, release for a live video when the release
     * config is on, and pause otherwise.
     */
    private void applyBackgroundPolicy() {
        LiveLog.Logi(TAG, "App on background, set audio only.");
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }

        //play audio only if its live and it's not in the small window mode
        if (mTaoVideoView != null) {
            if (isLiveScenario() && LiveConfig.isBackgroundAudioOnlyEnabled() && !isSmallWindow) { // Live + Background + No current Small Window + Audio configuration on
                // The toast is shown only when an application context exists.
                Context context = LiveSdkManager.getInstance().getApplication();
                if (context != null) {
                    Toast.makeText(
                            LiveSdkManager.getInstance().getApplication(),
                            context.getString(LiveResources.string.taolive_background_audio_only_toast),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                // Audio-only mode takes effect by releasing and restarting the player with the
                // flag set; onAppResumed reverses it the same way.
                mTaoVideoView.setAudioOnly(true);
                mTaoVideoView.release();
                mTaoVideoView.start();
            } else if (isLiveScenario() && LiveConfig.isBackgroundReleaseEnabled()){ // Live + Background + VideoRelease configuration on
                mTaoVideoView.release();
            } else {
                mTaoVideoView.pause();
            }
        }
    }

    /**
     * Returns true from Android 7.0 on; before that, checks the overlay permission
     */
    private boolean hasOverlayPermission() {
        // From SDK 24 this returns true. Below 24 it returns true only when the permission is
        // granted and the SDK is below 19, so 19 to 23 always give false.
        if (Build.VERSION.SDK_INT >= 24) {
            return true;
        } else {
            int result = PackageManager.PERMISSION_DENIED;
            try {
                result = ContextCompat.checkSelfPermission(LiveSdkManager.getInstance().getApplication(), Manifest.permission.SYSTEM_ALERT_WINDOW);
            } catch (NoSuchMethodError e) {
                // An older support library without checkSelfPermission counts as no permission.
                LiveLog.Logd(TAG, "support-v4 is too old (checkSelfPermission() not found)");
                return false;
            }
            return result == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 19;
        }
    }

    public WindowManager.LayoutParams getFloatLayoutParams() {
        // Built once, so the window type is fixed at the first call: the overlay type on 26 and
        // up, the system alert type below it, and the toast type without permission.
        if (floatLayoutParams == null) {
            floatLayoutParams = new WindowManager.LayoutParams();
            if (hasOverlayPermission()) {
                if (Build.VERSION.SDK_INT >= 26) {
                    floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
            } else {
                floatLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            floatLayoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable keeps key input with the app window; not touch modal sends touches
            // outside the overlay to the windows behind it.
            floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // Top-left gravity makes x and y absolute offsets from the top-left corner, which the
            // position math in showSmallWindow relies on.
            floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            floatLayoutParams.x = 0;
            floatLayoutParams.y = 0;
            floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return floatLayoutParams;
    }

    /**
     * Registers the start receiver, the app lifecycle listener and the call state listener
     */
    private VideoViewManager() {
        // The listener list exists from construction until destroy.
        mListeners = new ArrayList<>();
        Context context = LiveSdkManager.getInstance().getApplication();
        // Falls back to a global application object when the SDK has none yet; one of the two must
        // be non-null for registerReceiver below.
        if(context == null){
            context = LazGlobal.sApplication;
        }
        context.registerReceiver(startReceiver, new IntentFilter(START_ACTION));
        LifecycleManager.getInstance().addLifecycleListener(new ILifecycleCallback() {
            @Override
            public void onAppResumed() {
                inBackground = false;

                // Only after a background event, and only under the same conditions that chose
                // audio-only and without keepHidden, the player is switched back to video by a
                // release and restart.
                if (resumeNeeded) {
                    if (isLiveScenario() && LiveConfig.isBackgroundAudioOnlyEnabled() && !isSmallWindow && !keepHidden) {
                        mTaoVideoView.setAudioOnly(false);
                        mTaoVideoView.release();
                        mTaoVideoView.start();
                    }
                }
                resumeNeeded = false;
            }

            @Override
            public void onAppBackground() {
                // Skipped while PermissonUtils reports a permission request in progress and while
                // keepHidden is set.
                if (!PermissonUtils.isRequestingPermission() && !keepHidden) {
                    applyBackgroundPolicy();
                }
                // With keepHidden set the overlay is still hidden, but playback is not touched.
                if (keepHidden && floatingView != null) {
                    floatingView.setVisibility(View.GONE);
                }
                inBackground = true;
                resumeNeeded = true; // need to reset video
            }

            @Override
            public void onAppExit() {

            }
        }, false, false);

        //call listener
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Call events are ignored while no view exists.
                if (mTaoVideoView == null) {
                    return;
                }
                switch (state) {
                    // Ringing and off-hook both pause a playing video.
                    case TelephonyManager.CALL_STATE_RINGING:// Incoming call state
                    case TelephonyManager.CALL_STATE_OFFHOOK:// Call off hook status (call state: incoming, outgoing)
                        if (mTaoVideoView.isPlaying()) {
                            mTaoVideoView.pause();
                            pausedByCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:// Idle state, no call
                        // Back to idle resumes only a video that this listener paused.
                        if (!mTaoVideoView.isPlaying() && pausedByCall) {
                            mTaoVideoView.start();
                            pausedByCall = false;
                        }
                        break;
                    default:
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // A failure to register the call listener is swallowed; the manager then runs without call
        // handling.
        try {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }

    }

    public void setKeepHidden(boolean keepHidden) {
        this.keepHidden = keepHidden;
    }

    /**
     * Tears down in order: call listener, overlay, player, listeners, receiver, power connector,
     * then the remaining state.
     */
    public void destroy() {
        // Call-state callbacks stop first, so none reach the view while it is being released.
        if (mTelephonyManager != null && phoneStateListener != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
            phoneStateListener = null;
        }

        try {
            if (floatingView != null && mWindowManager != null) {
                mWindowManager.removeView(floatingView);
                floatingView.destroy();
                floatingView = null;
            }
        } catch (Exception e) {
            //Do not handle exception
        }
        // The click listener is unregistered before the view is released.
        if (mTaoVideoView != null) {
            mTaoVideoView.unregisterOnVideoClickListener(videoClickListener);
            mTaoVideoView.release();
            mTaoVideoView = null;
        }
        isSmallWindow = false;
        // After this, addVideoStatusListener and every notify method do nothing.
        if (mListeners != null) {
            mListeners.clear();
            mListeners = null;
        }
        try {
            // Unregistration uses the SDK application; any failure is printed and ignored.
            LiveSdkManager.getInstance().getApplication().unregisterReceiver(startReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (powerConnector != null) {
            powerConnector.onUnregisterPowerMessage(this);
        }
        floatLayoutParams = null;
        oldParent = null;
        // Clearing instance makes the next getInstance build a new manager with fresh receivers
        // and listeners.
        instance = null;
        isCompleted = false;
        anchorLeft = false;
        inBackground = false;
        isSmallWindow = false;
        mWindowManager = null;
        keepHidden = false;
        roomId = null;
        startRequested = false;
    }

    /**
     * Forwards each tap on the video, with its position and sizes, to every listener.
     */
    private IMediaPlayer.OnVideoClickListener videoClickListener = new IMediaPlayer.OnVideoClickListener() {
        @Override
        public void onClick(int rawX, int rawY, int viewWidth, int viewHeight, int videoWidth, String extra) {
            if (mListeners != null && !mListeners.isEmpty()) {
                for (IOnVideoStatusListener listener : mListeners) {
                    listener.onVideoClick(rawX, rawY, viewWidth, viewHeight, videoWidth, extra);
                }

            }

        }
    };

    /**
     * Connector for power messages. It is registered through setPowerMessageConnector and
     * unregistered when it is replaced or when destroy runs.
     */
    public interface IPowerMessageConnector {
        void onRegisterPowerMessage(VideoViewManager manager);

        void onUnregisterPowerMessage(VideoViewManager manager);
    }

    /**
     * Callbacks this manager sends to every registered listener; it ignores the values returned by
     * onInfo and onError.
     */
    public interface IOnVideoStatusListener {
        void onPrepared();

        void onEnd();

        boolean onInfo(IMediaPlayer mp, int what, int extra, Object obj);

        void onCompletion(IMediaPlayer mp);

        boolean onError(IMediaPlayer mp, int what, int extra);

        void onAnchorLeave();

        void onAnchorBack();

        void onNetworkChange(boolean isMobile, boolean isNetWorkAvailable);

        void onSurfaceCreated();

        void onStart(IMediaPlayer mp);

        void onPause(IMediaPlayer mp);

        void onVideoClick(int x, int y, int width, int height, int videoWidth, String extra);
    }
}
