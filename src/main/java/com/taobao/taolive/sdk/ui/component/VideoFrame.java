/*
 * Hosts a video player view inside an inflated frame and drives the status bar, error and end
 * layers drawn over it. setupView must run first: it inflates the layout, puts the view that
 * VideoViewManager creates for the instance id at the bottom, and init registers a player event
 * listener with that shared manager. Player events run a retry loop on eventHandler
 * (scheduleRetry, retryRunnable, startVideo) that keeps restarting the player until it renders,
 * fails or ends. They also show or hide the layers according to mStatus, which startPlayback,
 * changeStatus and onCompletion set. Lifecycle calls pause and set needResume when backgrounded,
 * restart on resume, move playback to the small window after an overlay-permission check, and
 * destroy clears the handlers and unregisters.
 */
package com.taobao.taolive.sdk.ui.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anet.channel.strategy.HttpDnsAdapter;

import com.zalnotra.android.utils.LazDeviceUtil;
import com.zalnotra.core.utils.LazRes;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.R;
import com.taobao.taolive.sdk.core.LiveRoomManager;
import com.taobao.taolive.sdk.model.LiveStreamInfo;
import com.taobao.taolive.sdk.permisson.PermissonUtils;
import com.taobao.taolive.sdk.ui.view.LazLivePlayerController;
import com.taobao.taolive.sdk.ui.view.PlayerEventAdapter;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.LiveConfig;
import com.taobao.taolive.sdk.utils.LiveLog;
import com.taobao.taolive.sdk.utils.VideoStatus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * @Desc 直播容器
 */
public class VideoFrame implements LazLivePlayerController.PlayProgressListener {
    private static final String TAG = "VideoFrame";
    private Context mContext;
    private View mRootView;
    private View mErrorView;
    /**
     * 容器
     */
    private FrameLayout contentLayout;
    /**
     * Host view handed to the player controller when getPlayerController first builds it.
     */
    private ViewGroup mHostView;
    private TextView mStatusHint;
    // status bar
    private View statusBar;
    private String overlayId;
    // error layout
    private View errorCloseIcon;
    private Button retryButton;
    private TextView errorHintText;
    private FrameLayout errorImageLayout;
    private View endLayout;
    private Button watchMoreButton;
    private View endCloseIcon;

    private TaoLiveVideoView mTaoVideoView;
    private ImageView blurBackground;
    private ImageView orientationButton;

    private LazLivePlayerController playerController;

    /**
     * Number of retries scheduled since the last cancelRetry. scheduleRetry reads it to pick the
     * delay, and cancelRetry puts it back to 0.
     */
    private int retryTime = 0;

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_END = 1;
    public static final int STATUS_HIGHLIGHT = 2;
    public static final int STATUS_PLAYBACK = 3;
    /**
     * Stays -1 until startPlayback, changeStatus or onCompletion sets it. Until then isStatus
     * matches none of the STATUS_ constants, so handleBackground pauses only when the manager is
     * in timeshift status.
     */
    private int mStatus = -1;
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_VIDEO = "video";

    /**
     * While true, enterSmallWindow does nothing; stopFrame clears it.
     */
    private boolean smallWindowBlocked = false;
    /**
     * Created on the constructing thread's looper. It carries the status-hint runnables and the
     * small-window permission delays. showStatusHint and hideDialog remove every callback on it,
     * so they also drop a pending permission step.
     */
    private Handler delayHandler = new Handler();
    public static final int RETRY_DELAY_MS = 5000;

    /**
     * Set by reset and cleared at the end of each resume. While it is set, resume passes false to
     * restoreLargeView.
     */
    private boolean mReset = false;
    /**
     * True after the stream ends or a highlight completes. onPrepared, onError and every onInfo
     * clear it, and enterSmallWindow refuses to start while it is true.
     */
    private boolean playbackEnded = false;

    public VideoFrame(Context context) {
        mContext = context;
    }

    /**
     * Does nothing when stub is null, which leaves contentLayout and mTaoVideoView null. Many
     * methods below use them without checks, so this must run with a real stub before the frame is
     * used.
     */
    public void setupView(ViewStub stub, String instanceId, ViewGroup host) {
        if (stub != null) {
            mHostView = host;
            stub.setLayoutResource(R.layout.taolive_frame_video);
            mRootView = stub.inflate();
            blurBackground = mRootView.findViewById(R.id.blurBackground);
            contentLayout = mRootView.findViewById(R.id.taolive_video_content);

            // The video view comes from VideoViewManager, keyed by instanceId. It is inserted at
            // index 0 so the status bar, error and end layers from the inflated layout draw above
            // it.
            mTaoVideoView = VideoViewManager.getInstance().createVideoViewForId(mContext, instanceId);
            mTaoVideoView.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(mTaoVideoView,0,layoutParams);

            statusBar = contentLayout.findViewById(R.id.taolive_video_status_bar);
            mStatusHint = contentLayout.findViewById(R.id.taolive_status_hint);

            errorImageLayout = contentLayout.findViewById(R.id.taolive_video_error_img_layout);

            // Tapping the content toggles the player controller. The pending hide is removed
            // first, so a tap that shows the controller always gets a full 4000 ms before it hides
            // again. With no controller, the tap only cancels the pending hide.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eventHandler.removeCallbacks(hideControllerRunnable);
                    if (playerController!=null) {
                        if (playerController.isVisible()){
                            playerController.hideController();
                        }else {
                            playerController.showController();
                            eventHandler.postDelayed(hideControllerRunnable,HIDE_CONTROLLER_DELAY_MS);
                        }
                    }
                }
            });
            // Registers the player event listener and builds messageHandler; this runs only when
            // the layout was inflated.
            init();
        }
    }

    public void setConfigTag(String tag) {
        if (mTaoVideoView == null) {
            return;
        }
        // Writes the tag into the video view's config field dnE; when there is no config, nothing
        // changes.
        com.taobao.taobaoavsdk.widget.media.VideoViewConfig config = mTaoVideoView.getConfig();
        if (config != null) {
            config.dnE = tag;
        }
    }

    public ImageView getBlurBackground() {
        return blurBackground;
    }

    public void setAspectRatio(int ratio) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setAspectRatio(ratio);
        }
    }

    public interface IOnOrientationButtonClickedListener {
        void onOrientationButtonClicked();
    }

    /**
     * Callback fired by the orientation button's click listener; it may stay null, in which case
     * clicks do nothing.
     */
    private IOnOrientationButtonClickedListener orientationListener;
    /**
     * The one layout listener currently keeping the orientation button pinned to the render view;
     * layout replaces it on each call.
     */
    private View.OnLayoutChangeListener orientationLayoutListener;

    public void setOrientationButtonListener(IOnOrientationButtonClickedListener listener) {
        orientationListener = listener;
    }

    /**
     * Creates the button once and reuses it after that. It is detached from any earlier parent
     * before being added again, because a view that has a parent can't be added a second time.
     * This needs mTaoVideoView and its render view; when the render view is null, the button stays
     * detached.
     */
    public void showOrientationButton() {
        if (orientationButton == null) {
            orientationButton = new ImageView(mContext);
            orientationButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            orientationButton.setImageResource(R.drawable.ic_lazlive_landscape_orientation);
            orientationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orientationListener != null) {
                        orientationListener.onOrientationButtonClicked();
                    }
                }
            });
        }
        if (orientationButton.getParent() != null) {
            // remove the old view
            ((ViewGroup) orientationButton.getParent()).removeView(orientationButton);
        }
        View renderView = mTaoVideoView.getRenderView().getView();
        if (renderView != null) {
            int offsetX = renderView.getRight();
            int offsetY = renderView.getBottom();
            // Example: at a density of 3 the 40 dp size is 120 px. With a render view whose right
            // edge is 1080 and bottom is 608, layout gives margins of 960 and 488, which pins the
            // button to the bottom-right corner.
            int size = LazDeviceUtil.dp2px(mContext, 40);
            layout(offsetX, offsetY, size, renderView);
        }
    }

    /**
     * Adds the button to the video view at the render view's bottom-right corner. It then keeps
     * the button there by recomputing the margins from each new right and bottom the render view
     * reports.
     */
    private void layout(final int offsetX, final int offsetY, final int size, final View renderView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = offsetX - size;
        lp.topMargin = offsetY - size;

        // add to parent
        mTaoVideoView.addView(orientationButton, lp);

        // Only one layout listener is kept: the previous one is detached before the new one
        // replaces it, so repeated calls don't stack listeners.
        if (orientationLayoutListener != null) {
            renderView.removeOnLayoutChangeListener(orientationLayoutListener);
        }
        orientationLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Once removeOrientationButton has nulled the button, the next layout pass
                // detaches this listener instead of moving anything.
                if (orientationButton != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) orientationButton
                        .getLayoutParams();
                    params.leftMargin = right - size;
                    params.topMargin = bottom - size;
                    orientationButton.requestLayout();
                } else {
                    renderView.removeOnLayoutChangeListener(this);
                }
            }
        };
        renderView.addOnLayoutChangeListener(orientationLayoutListener);
    }

    /**
     * Dropping the reference makes the next showOrientationButton build a fresh button. The layout
     * listener removes itself on the render view's next layout.
     */
    public void removeOrientationButton() {
        if (orientationButton != null) {
            mTaoVideoView.removeView(orientationButton);
            orientationButton = null;
        }
    }

    /**
     * Pads the error and end layers down by the status-bar dimension so their content sits below
     * the system status bar; clearStatusBarPadding undoes it.
     */
    public void applyStatusBarPadding() {
        int statusBarHeight = LazRes.getResources()
            .getDimensionPixelSize(R.dimen.common_fit_system_status_bar_size);
        if (contentLayout != null) {
            contentLayout.findViewById(R.id.taolive_video_error).setPadding(0, statusBarHeight, 0, 0);
            contentLayout.findViewById(R.id.end_layout).setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public void clearStatusBarPadding(){
        if (contentLayout != null) {
            contentLayout.findViewById(R.id.taolive_video_error).setPadding(0, 0, 0, 0);
            contentLayout.findViewById(R.id.end_layout).setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 关闭视频流
     */
    public void destroy() {
        // All three handlers are emptied before the video view is released. That way no pending
        // retry, status hint or leave message can restart or touch the player afterwards.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

        eventHandler.removeCallbacksAndMessages(null);
        removeOrientationButton();

        if (mTaoVideoView != null){
            mTaoVideoView.release();
        }

        sendStopPermissionBroadcast();
        if (playerController !=null){
            playerController.removeControllerView();
            playerController.destroy();
            playerController = null;
        }
        //播放控制监听
        if (playerEventListener != null) {
            // Unregisters from the shared VideoViewManager so player events stop reaching this
            // destroyed frame.
            VideoViewManager.getInstance().removeVideoStatusListener(playerEventListener);
        }

        if (contentLayout != null){
            // Empties and detaches the content layout; from here on, show, hide and the layer
            // methods act on a detached view.
            contentLayout.removeAllViews();
            ViewGroup group = (ViewGroup) contentLayout.getParent();
            if (group != null){
                group.removeView(contentLayout);
            }
        }
    }

    /**
     * Sends the stop action as a local broadcast, and only when PermissonUtils reports a stop
     * permission.
     */
    private void sendStopPermissionBroadcast() {
        if (PermissonUtils.hasStopPermission()){
            Intent intent = new Intent("com.taobao.taolive.sdk.permission.stop");
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(intent);
        }
    }

    /**
     * 显示容器
     */
    public void show() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏容器
     */
    public void hide() {
        if (contentLayout != null) {
            // INVISIBLE rather than GONE, so the container keeps its place in the parent's layout
            // while hidden.
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    public interface IOnVideoContainerShowListener {
        void onShow();
    }

    private IOnVideoContainerShowListener containerShowListener;

    public void setContainerShowListener(IOnVideoContainerShowListener listener) {
        containerShowListener = listener;
    }

    public interface IOnVideoErrorClickListener {
        void onClick();
    }

    private IOnVideoErrorClickListener errorClickListener;

    public void setErrorClickListener(IOnVideoErrorClickListener listener) {
        errorClickListener = listener;
    }

    public interface IOnVideoErrorListener {
        void onShowError();

        void onHideError();
    }

    private IOnVideoErrorListener errorListener;

    public void setErrorListener(IOnVideoErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Gets the first look at player errors. If its onError returns true, the frame shows no error
     * layer of its own.
     */
    private VideoViewManager.IOnVideoStatusListener statusListener;

    public void setStatusListener(VideoViewManager.IOnVideoStatusListener listener) {
        statusListener = listener;
    }

    public static final int SCENARIO_DEFAULT = 0;
    public static final int SCENARIO_LINK = 1;
    public static final int SCENARIO_TIMESHIFT = 2;

    public void setLinkScenario(boolean enable) {
        if (enable) {
            mTaoVideoView.setScenarioType(SCENARIO_LINK);
        } else {
            mTaoVideoView.setScenarioType(SCENARIO_DEFAULT);
        }
    }

    /**
     * Also read by handleBackground, which then pauses even in the small window, and by
     * applyLinkScenario, which then keeps player type 1.
     */
    private boolean customRender = false;

    public void setCustomRender(boolean enable, final int width, final int height, final int gravity) {
        customRender = enable;
        if (enable) {
            // Custom rendering uses render type 3 with the given size and gravity and forces
            // player type 1. Turning it off only sets render type 2 and leaves the player type as
            // it was.
            mTaoVideoView.setRenderType(3,
                width, height, gravity);
            mTaoVideoView.setPlayerType(1);
        } else {
            mTaoVideoView.setRenderType(2);
        }
    }

    /**
     * The player listener sets this to 1 on anchor leave, 2 on end and 0 on anchor back. Once it
     * is 2, onAnchorLeave leaves it alone.
     */
    private int playbackState = 0;

    public int getPlaybackState() {
        return playbackState;
    }

    private boolean isStatus(int status) {
        return mStatus == status;
    }

    /**
     * Shrinks the content layout to the given height over 250 ms, keeping the window's aspect
     * ratio. When the animation ends, it swaps the scale and translation for real layout params.
     * The math assumes contentLayout currently fills the window.
     */
    public void animateToHeight(final int height) {
        final int windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        final int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        final float ratio = (float) height / windowHeight;
        // 当前 w / h = windowWidth / windowHeight
        final int width = windowWidth * height / windowHeight;
        // 先scale宽高， 再移动到正中（宽高的默认中心是不变的）
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", ratio);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", ratio);
        PropertyValuesHolder pvhPos = PropertyValuesHolder.ofFloat("translationY", (height - windowHeight) * 0.5f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(contentLayout, pvhX, pvhY, pvhPos)
            .setDuration(250);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            // Replacing the transform with layout params of width x height, centred horizontally
            // (540 x 960 in the example), keeps the same on-screen position. Without this, the
            // frame would jump when the animation ends.
            @Override
            public void onAnimationEnd(Animator animator) {
                // 移除scale与translation
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                contentLayout.setLayoutParams(layoutParams);
                contentLayout.setScaleX(1);
                contentLayout.setScaleY(1);
                contentLayout.setTranslationY(0);
            }

        });
        animator.start();

    }

    /**
     * Full width and the given height, plus a top margin from taolive_video_top_margin;
     * setFixedHeight is the same without the margin.
     */
    public void setVideoHeight(int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            height);
        layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.taolive_video_top_margin);
        setFrameLayoutParams(layoutParams);
    }

    public void setFixedHeight(int height) {
        setFrameLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setFullSize() {
        setFrameLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null params is ignored; contentLayout must already exist.
     */
    public void setFrameLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null) {
            contentLayout.setLayoutParams(params);
        }
    }

    /**
     * Used both for the controller auto-hide and, together with CONTROLLER_DELAY_MS, for the retry
     * backoff in scheduleRetry.
     */
    public static final long HIDE_CONTROLLER_DELAY_MS = 4000;
    private static final long CONTROLLER_DELAY_MS = 4000;
    private String videoUrl;
    /**
     * Main-looper handler for the retry loop and the controller auto-hide. cancelRetry and the tap
     * handler each remove only their own runnable from it.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper());
    /**
     * startVideo schedules the next retry itself. Once started, the loop keeps restarting the
     * player until cancelRetry runs (on rendering start, error, end or a new URL) or videoUrl is
     * null.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            startVideo();
        }
    };

    private Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerController!=null&&playerController.isVisible()){
                playerController.hideController();
            }
        }
    };

    /**
     * The delay is 5 x 4000 = 20000 ms when retryTime is 1, and retryTime x 4000 ms otherwise.
     * Successive calls after a cancel therefore wait 0, 20000, 8000, 12000, 16000 ms and so on.
     * Any pending retry is removed first, so at most one is queued.
     */
    private void scheduleRetry() {
        LiveLog.Logi(TAG, "scheduleRetry------");
        eventHandler.removeCallbacks(retryRunnable);
        eventHandler.postDelayed(retryRunnable, retryTime == 1 ? 5 * HIDE_CONTROLLER_DELAY_MS : retryTime
            * CONTROLLER_DELAY_MS);
        retryTime += 1;
    }

    /**
     * Resetting the counter makes the next scheduleRetry fire with no delay.
     */
    private void cancelRetry() {
        LiveLog.Logi(TAG, "cancelRetry------");
        retryTime = 0;
        eventHandler.removeCallbacks(retryRunnable);
    }

    private PlayerEventAdapter playerEventListener;
    private IOnVideoEndListener endListener;

    public interface IOnVideoEndListener {
        void onShowEnd();

        void onHideEnd();

        void onWatchMoreClick();

        void onCloseClick();
    }

    /**
     * Set by the retry button. The next showErrorLayer then shows the layer without refreshing its
     * text, image or button, and clears the flag.
     */
    private boolean skipErrorOnce = false;
    /**
     * Set only when handleBackground actually paused the player; resume restarts playback and
     * clears it.
     */
    private boolean needResume = false;

    /**
     * Builds the player event listener and registers it with the shared VideoViewManager. It then
     * creates messageHandler on the current thread's looper; the anchor-leave and end callbacks
     * use it.
     */
    private void init() {
        playerEventListener = new PlayerEventAdapter() {
            @Override
            public void onEnd() {
                playbackState = 2;
                LiveLog.Logi(TAG, "onEnd------");
                messageHandler.removeMessages(MSG_SHOW_LEAVE);
                cancelRetry();
                playbackEnded = true;
                hideErrorLayer();
                showEndLayer();
            }

            @Override
            public void onAnchorLeave() {
                if (playbackState != 2) {
                    playbackState = 1;
                    LiveLog.Logi(TAG, "onAnchorLeave------");
                    VideoViewManager.getInstance().getVideoStatus();
                    messageHandler.sendEmptyMessage(MSG_SHOW_LEAVE);
                }
            }

            @Override
            public void onAnchorBack() {
                super.onAnchorBack();
                playbackState = 0;
                messageHandler.removeMessages(MSG_SHOW_LEAVE);
            }

            @Override
            public void onPrepared() {
                LiveLog.Logd(TAG, "onPrepared");
                playbackEnded = false;
            }

            @Override
            public boolean onError(final IMediaPlayer mp, int what, final int extra) {
                LiveLog.Logd(TAG, "onError what = " + what + " extra = " + extra);
                if (VideoViewManager.getInstance().getVideoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                    return false;
                }
                cancelRetry();
                if (statusListener != null && statusListener.onError(mp, what, extra)) {
                    return true;
                }
                hideDialog();
                playbackEnded = false;
                if (!isStatus(STATUS_END)) {
                    hideEndLayer();
                    showErrorLayer(false, what);
                }
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra, Object obj) {
                hideEndLayer();
                playbackEnded = false;
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        // First frame rendered: the retry loop stops. In STATUS_HIGHLIGHT the
                        // controller is also reset to its default holder and shown with the 4000
                        // ms auto-hide.
                        cancelRetry();
                        if (mStatus == STATUS_HIGHLIGHT) {
                            eventHandler.removeCallbacks(hideControllerRunnable);
                            getPlayerController().setDefaultControllerHolder();
                            getPlayerController().showController();
                            eventHandler.postDelayed(hideControllerRunnable, HIDE_CONTROLLER_DELAY_MS);
                        }
                        hideDialog();
                        hideErrorLayer();
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_BUFFERING_START:");
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_BUFFERING_END:");
                        hideDialog();
                        hideErrorLayer();
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START: {
                        LiveLog.Logd(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    }
                    // Code 300 shows the waiting hint after 1000 ms. Code 301 cancels that hint if
                    // it is still pending and hides the status bar and the error layer.
                    case 300: {
                        LiveLog.Logd(TAG, "MEDIA_OUT_OF_BUFFERING:");
                        showStatusHint(R.string.taolive_live_status_waiting, 1000);
                        break;
                    }
                    case 301: {
                        LiveLog.Logd(TAG, "MEDIA_RESUME_BUFFERING:");
                        hideDialog();
                        hideErrorLayer();
                        break;
                    }
                }
                return true;
            }

            @Override
            public void onVideoClick(int status, final int x, final int y, final int top, int bottom, String id) {
                super.onVideoClick(status, x, y, top, bottom, id);
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                LiveLog.Logd(TAG, "onCompletion");
                if (isStatus(STATUS_HIGHLIGHT)) {
                    showEndLayer();
                    playbackEnded = true;
                    mTaoVideoView.release();
                }
                mStatus = STATUS_END;
            }
        };

        VideoViewManager.getInstance().addVideoStatusListener(playerEventListener);
        // Handles only MSG_SHOW_LEAVE, which shows the error layer with link logic on and code 0.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SHOW_LEAVE) {
                    showErrorLayer(true, 0);
                }
            }
        };
    }

    public static final int MSG_SHOW_LEAVE = 1;
    private Handler messageHandler;

    /**
     * Binds the end views and their listeners on the first call only. Later calls just show the
     * layer and notify endListener, which is told every time even if the layer was already
     * visible. The touch listener returns true, so touches on the end layer never reach the video
     * below.
     */
    public void showEndLayer() {
        if (endLayout == null) {
            endLayout = contentLayout.findViewById(R.id.end_layout);
            // 表示消费了事件
            endLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            watchMoreButton = (Button) contentLayout.findViewById(R.id.watch_more_btn);
            watchMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (endListener != null) {
                        endListener.onWatchMoreClick();
                    }
                }
            });
            endCloseIcon = contentLayout.findViewById(R.id.end_ic_close);
            endCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (endListener != null) {
                        endListener.onCloseClick();
                    }
                }
            });
            endLayout.bringToFront();
        }
        endLayout.setVisibility(View.VISIBLE);
        if (endListener != null) {
            endListener.onShowEnd();
        }
    }

    /**
     * Notifies endListener only when the layer was actually visible. Because of that, onHideEnd
     * fires once per hide even though onInfo calls this on every event.
     */
    public void hideEndLayer() {
        if (endLayout != null && endLayout.getVisibility() == View.VISIBLE) {
            endLayout.setVisibility(View.GONE);
            if (endListener != null) {
                endListener.onHideEnd();
            }
        }
    }

    public void setExtraConfig(String key, String value) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setExtraConfig(key, value);
        }
    }

    public void setVideoDefinition(String definition) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setVideoDefinition(definition);
        }
    }

    public void setEndListener(IOnVideoEndListener listener) {
        endListener = listener;
    }

    /**
     * Replaces whatever is in the error image layout with overlay; a null overlay just empties it.
     * The layout is made visible only by showErrorLayer's anchor-leave branch, for a landscape
     * room whose coverImg169 is non-empty.
     */
    public void setOverlay(String id, View overlay) {
        overlayId = id;
        // insert overlay
        if (errorImageLayout != null) {
            errorImageLayout.removeAllViews();
            if (overlay != null) {
                // add overlay
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
                errorImageLayout.addView(overlay, layoutParams);
            }
        }
    }

    /**
     * The first call binds the error views; the layer consumes all touches and is brought to the
     * front. With linkLogic true it takes the anchor-leave form: no retry button, a fixed hint,
     * and the image overlay only as described in setOverlay. With linkLogic false it shows the
     * retry button and a hint chosen by what.
     */
    public void showErrorLayer(boolean linkLogic, int what) {
        if (mErrorView == null) {
            mErrorView = contentLayout.findViewById(R.id.taolive_video_error);
            errorCloseIcon = mErrorView.findViewById(R.id.ic_close);
            retryButton = (Button) mErrorView.findViewById(R.id.retry_btn);
            errorHintText = (TextView) mErrorView.findViewById(R.id.taolive_video_error_hint);

            mErrorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After an onError, cancelRetry has reset retryTime to 0, so this
                    // scheduleRetry restarts the player at once. The waiting hint appears
                    // immediately, and skipErrorOnce makes the next error redisplay the layer as
                    // it stands.
                    if (mTaoVideoView != null) {
                        scheduleRetry();
                        showStatusHint(R.string.taolive_live_status_waiting, 0);
                        hideErrorLayer();
                        skipErrorOnce = true;
                    }
                }
            });

            errorCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorClickListener != null) {
                        errorClickListener.onClick();
                    }
                }
            });
            mErrorView.bringToFront();
        }
        // 本次出现的错误忽略一次
        if (skipErrorOnce) {
            skipErrorOnce = false;
        } else {
            errorImageLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            // 恢复直播显示recovery按钮
            retryButton.setVisibility(View.VISIBLE);
            if (!linkLogic) {
                String errorHint;
                // A what of -103 picks the anchor network-error string. Any other code is
                // formatted into taolive_video_error, so what = 1 inserts "1".
                if (what == -103) {
                    errorHint = mContext.getString(R.string.taolive_anchor_network_error);
                } else {
                    errorHint = String.format(mContext.getString(R.string.taolive_video_error),
                        String.valueOf(what));
                }
                errorHintText.setText(errorHint);
            } else {
                retryButton.setVisibility(View.GONE);
                errorHintText.setText(mContext.getString(R.string.lazlive_live_anchor_leave_hint));
                LiveStreamInfo info = LiveRoomManager.getInstance().getRoomData();
                if (info != null && info.videoInfo != null && info.videoInfo.landScape && !TextUtils.isEmpty(info.videoInfo.coverImg169)) {
                    errorImageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // The layer is shown and errorListener notified on every call, including the one that
        // skipped the refresh.
        mErrorView.setVisibility(View.VISIBLE);
        if (errorListener != null) {
            errorListener.onShowError();
        }
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Unlike hideEndLayer, this calls onHideError every time, even when the layer is already
     * hidden. It therefore fires on each rendering-start, buffering-end and 301 event.
     */
    public void hideErrorLayer() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (errorListener != null) {
            errorListener.onHideError();
        }
    }

    // 切换容器后再回来mReset为true
    public void resume() {
        // In the small window, when that is supported, the large view is restored (with false
        // right after reset) and the orientation button and controller come back. Otherwise
        // playback restarts only if handleBackground paused it or the manager has a pending start
        // request, which is then cleared. mReset is cleared in every case.
        LiveLog.Logd(TAG, "resume ========= mNeedResume = " + needResume);
        if (VideoViewManager.getInstance().isInSmallWindow() && LiveConfig.isSmallWindowSupported()) {
            VideoViewManager.getInstance().restoreLargeView(mContext, !mReset);
            if (orientationButton != null && orientationButton.getVisibility() != View.VISIBLE) {
                orientationButton.setVisibility(View.VISIBLE);
            }
            if (playerController!=null){
                playerController.addControllerView();
            }
        } else if (needResume || VideoViewManager.getInstance().isStartRequested()) {
            resumePlay();
            needResume = false;
            VideoViewManager.getInstance().clearStartRequested();
        }
        mReset = false;
    }

    public void pause() {
        LiveLog.Logd(TAG, "pause =======");
    }

    public void handleBackground(String reason, boolean stopVideo) {
        // Pauses normal, highlight or timeshift playback, and STATUS_PLAYBACK, setting needResume
        // when a video view existed. Without custom render, a video in the small window keeps
        // playing unless the app is in the background.
        if (isStatus(STATUS_NORMAL) || isStatus(STATUS_HIGHLIGHT)
            || VideoViewManager.getInstance().getVideoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            if (customRender) {
                if (pausePlay()) {
                    needResume = true;
                }
            } else {
                if (!VideoViewManager.getInstance().isInSmallWindow() || VideoViewManager.getInstance().isInBackground()) {
                    if (pausePlay()) {
                        needResume = true;
                    }
                }
            }
        } else if (isStatus(STATUS_PLAYBACK)) {
            if (pausePlay()) {
                needResume = true;
            }
        }
    }

    /**
     * Proceeds only when the frame is not already in the small window, not blocked, not ended,
     * shows no error or status bar, the app is in the foreground and the feature is supported.
     * Otherwise it returns without running completion. On Android M and later the overlay
     * permission is needed; a grant starts the window 300 ms later, and a denial just runs
     * completion.
     */
    public void enterSmallWindow(String reason, boolean playAfterStart, Runnable completion) {
        boolean errorShowing = mErrorView != null && mErrorView.getVisibility() == View.VISIBLE;
        boolean topMaskShowing = statusBar != null && statusBar.getVisibility() == View.VISIBLE;
        if (!VideoViewManager.getInstance().isInSmallWindow() && !smallWindowBlocked && !playbackEnded
            && !errorShowing && !topMaskShowing && !VideoViewManager.getInstance().isInBackground()
            && LiveConfig.isSmallWindowSupported()) {
            LiveLog.Logi(TAG, "toSmallWindow ========== ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mContext)) {
                    // has permission
                    startSmallWindow(reason, playAfterStart, completion);
                } else {
                    // The 200 ms wait before requesting permission sits on delayHandler. A
                    // showStatusHint or hideDialog in between cancels the request, and completion
                    // is then never run.
                    if (delayHandler != null) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PermissonUtils.requestPermission(mContext, new PermissonUtils
                                    .IPermissonCheckListener() {
                                    @Override
                                    public void onGranted() {
                                        if (delayHandler == null) {
                                            return;
                                        }
                                        delayHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startSmallWindow(reason, playAfterStart, completion);
                                            }
                                        }, 300);
                                    }

                                    @Override
                                    public void onDenied() {
                                        if (completion != null) {
                                            completion.run();
                                        }
                                    }
                                });
                            }
                        }, 200);
                    }

                }
            } else {
                startSmallWindow(reason, playAfterStart, completion);
            }
        }
    }

    private void startSmallWindow(String reason, boolean playAfterStart, Runnable completion) {
        if (orientationButton != null && orientationButton.getVisibility() == View.VISIBLE) {
            orientationButton.setVisibility(View.GONE);
        }
        // The manager gets status 0 for STATUS_NORMAL and 1 for anything else, including the unset
        // -1.
        int status = isStatus(STATUS_NORMAL) ? 0 : 1;
        // completion runs whether or not the window opened; the controller view is removed only
        // when it did.
        if (!VideoViewManager.getInstance().showSmallWindow(mContext, reason, status, playAfterStart)) {
            if (completion != null) {
                completion.run();
            }
            return;
        }
        if (playerController != null) {
            playerController.removeControllerView();
        }
        if (completion != null) {
            completion.run();
        }
    }

    public void stopFrame(String reason) {
        LiveLog.Logi(TAG, "frame stop ============ ");
        // Pauses as going to the background does, then lifts any small-window block.
        handleBackground(reason, true);
        smallWindowBlocked = false;
    }

    /**
     * Returns true whenever a video view exists, which is what makes callers set needResume.
     */
    public boolean pausePlay() {
        LiveLog.Logi(TAG, "pausePlay =============");
        if (mTaoVideoView != null) {
            mTaoVideoView.pause();
            return true;
        }
        return false;
    }

    public void resumePlay() {
        LiveLog.Logi(TAG, "resumePlay =============");
        if (mTaoVideoView != null) {
            mTaoVideoView.start();
        }
    }

    public boolean isErrorShowing() {
        return mErrorView != null && mErrorView.getVisibility() == View.VISIBLE;
    }

    public void enableVideoClickDetect(boolean enable) {
        if (mTaoVideoView != null) {
            mTaoVideoView.enableVideoClickDetect(enable);
        }
    }

    public void blockTouchEvent(boolean block) {
        if (mTaoVideoView != null) {
            mTaoVideoView.blockTouchEvent(block);
        }
    }

    public void setSmallWindowBlocked(boolean blocked) {
        smallWindowBlocked = blocked;
    }

    /**
     * A scheme-relative URL such as //host/path gets "https:" prepended so Uri can find its host.
     * The CDN IP set before the lookup is replaced only when HTTP DNS is enabled for that host and
     * returns a non-empty IP.
     */
    private void applyCdnIp(String streamUrl) {
        if (TextUtils.isEmpty(streamUrl)) {
            return;
        }
        Uri url = Uri.parse(streamUrl.startsWith("//") ? "https:" + streamUrl : streamUrl);
        mTaoVideoView.setCdnIP("");
        if (LiveConfig.isHttpDnsEnabled(url.getHost())) {
            String ip = HttpDnsAdapter.getIpByHttpDns(url.getHost());
            if (!TextUtils.isEmpty(ip)) {
                // set round robin ip
                mTaoVideoView.setCdnIP(ip);
            }
        }
    }

    public void changeStreamUrl(String streamUrl) {
        // Empty URLs and the URL already set are ignored. Otherwise the retry loop restarts from
        // zero: cancelRetry reset retryTime, so the final scheduleRetry posts startVideo with no
        // delay. The player then keeps being restarted until it renders or reports an error.
        if (TextUtils.isEmpty(streamUrl) || streamUrl.equals(this.videoUrl)) {
            return;
        }
        cancelRetry();
        mTaoVideoView.release();
        LiveLog.Logi(TAG, "changeStreamUrl url = " + streamUrl);
        this.videoUrl = streamUrl;

        applyCdnIp(streamUrl);
        mTaoVideoView.setVideoPath(this.videoUrl);
        VideoViewManager.getInstance().setVideoPath(this.videoUrl);
        scheduleRetry();
    }

    /**
     * Unlike changeStreamUrl, this replays even the same URL, starts the player itself and does
     * not enter the retry loop. An empty string is not rejected.
     */
    public void directPlay(String streamUrl) {
        LiveLog.Logi(TAG, "direct Play url = " + streamUrl);
        if (streamUrl == null) {
            return;
        }
        mTaoVideoView.release();
        this.videoUrl = streamUrl;

        applyCdnIp(streamUrl);
        mTaoVideoView.setVideoPath(this.videoUrl);
        VideoViewManager.getInstance().setVideoPath(this.videoUrl);
        mTaoVideoView.start();
    }

    /**
     * Prepares the path without starting it; a later resumePlay or retry starts playback.
     */
    public void setUrlOnly(String streamUrl) {
        if (streamUrl == null) {
            return;
        }

        mTaoVideoView.release();
        this.videoUrl = streamUrl;

        applyCdnIp(streamUrl);
        mTaoVideoView.setVideoPath(streamUrl);
        VideoViewManager.getInstance().setVideoPath(this.videoUrl);
    }

    public void setCoverImg(Drawable coverImg, boolean monochrome) {
        if (mTaoVideoView != null && coverImg != null) {
            mTaoVideoView.setCoverImg(coverImg, monochrome);
        }
    }

    /**
     * Forgets videoUrl, so a pending retry's startVideo does nothing and the next changeStreamUrl
     * is not skipped as a duplicate. mReset changes how the next resume restores the small window.
     */
    public void reset() {
        mReset = true;
        mTaoVideoView.release();
        videoUrl = null;
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }

        if (endLayout != null) {
            endLayout.setVisibility(View.GONE);
        }
    }

    /**
     * STATUS_END stops and hides the video only while the manager is in normal status, which
     * leaves timeshift or highlight playback alone. HIGHLIGHT maps to applyLinkScenario, NORMAL to
     * applyNormalScenario and PLAYBACK to applyHighlightScenario. Any other value only stores
     * mStatus.
     */
    public void changeStatus(int status) {
        mStatus = status;
        if (isStatus(STATUS_END)) {
            if (VideoViewManager.getInstance().getVideoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                mTaoVideoView.release();
                mTaoVideoView.setVisibility(View.GONE);
                hideDialog();
                hideErrorLayer();
            }
        } else if (isStatus(STATUS_HIGHLIGHT)) {
            applyLinkScenario();
        } else if (isStatus(STATUS_NORMAL)) {
            applyNormalScenario();
        } else if (isStatus(STATUS_PLAYBACK)) {
            applyHighlightScenario();
        }
    }

    @Override
    public void onPlayProgress(int progress) {
    }

    /**
     * Created lazily on first use, with this frame as its progress listener. destroy and a live
     * startPlayback null it, so the next call builds a new one.
     */
    public LazLivePlayerController getPlayerController() {
        if (playerController == null) {
            playerController = new LazLivePlayerController(mContext, mTaoVideoView, mHostView);
            playerController.setPlayProgressListener(this);
        }
        return playerController;
    }

    // 用于回播
    public void startTimeshift(final int currentPos) {
        playbackState = currentPos;
        // Timeshift status makes onError skip its retry and UI handling and lets handleBackground
        // pause whatever mStatus is.
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
        mTaoVideoView.setVisibility(View.VISIBLE);
        mTaoVideoView.setScenarioType(SCENARIO_TIMESHIFT);
        mTaoVideoView.setPlayerType(1);
        mTaoVideoView.setPropertyLong(20132, 1);
    }

    private SurfaceView surfaceView;

    /**
     * Swaps the video view out for an external SurfaceView: the player is released and detached,
     * and the surface is added full size unless it already has a parent. A null surface changes
     * nothing; restoreVideoView reverses the swap.
     */
    public void setSurfaceView(SurfaceView surView) {
        if (surView != null) {
            if (mTaoVideoView != null) {
                mTaoVideoView.release();
                contentLayout.removeView(mTaoVideoView);
                mTaoVideoView.setVisibility(View.GONE);
            }
            surfaceView = surView;
            surfaceView.setVisibility(View.VISIBLE);
            if (surfaceView.getParent() == null) {
                contentLayout.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    // 重新恢复播放器
    public void restoreVideoView() {
        // hide surView
        if (surfaceView != null) {
            contentLayout.removeView(surfaceView);
            surfaceView.setVisibility(View.GONE);
        }
        if (mTaoVideoView != null) {
            // restore mTaoVideoView
            if (mTaoVideoView.getParent() == null) {
                // Index 0 puts the player back beneath the status, error and end layers.
                contentLayout.addView(mTaoVideoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mTaoVideoView.start();
            mTaoVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the link scenario with player type 1 and passes startX, startY and shiftLen as long
     * properties. It then marks the manager normal, so errors show the error layer again.
     */
    public void setPlaybackProperties(int startX, int startY, int shiftLen) {
        mTaoVideoView.setVisibility(View.VISIBLE);
        mTaoVideoView.setScenarioType(SCENARIO_LINK);
        mTaoVideoView.setPlayerType(1);
        mTaoVideoView.setPropertyLong(20133, startX);
        mTaoVideoView.setPropertyLong(20134, startY);
        mTaoVideoView.setPropertyLong(20135, shiftLen);
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    private void applyNormalScenario() {
        mTaoVideoView.setVisibility(View.VISIBLE);
        mTaoVideoView.setScenarioType(SCENARIO_DEFAULT);
        mTaoVideoView.setPlayerType(1);
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    private void applyHighlightScenario() {
        mTaoVideoView.setVisibility(View.VISIBLE);
        mTaoVideoView.setScenarioType(SCENARIO_TIMESHIFT);
        mTaoVideoView.setPlayerType(1);
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    private void applyLinkScenario() {
        mTaoVideoView.setVisibility(View.VISIBLE);
        mTaoVideoView.setScenarioType(SCENARIO_TIMESHIFT);
        // Player type 3 only on a high-performance device without custom render; type 1 otherwise.
        if (customRender || !LiveConfig.isHighPerformanceDevice()) {
            mTaoVideoView.setPlayerType(1);
        } else {
            mTaoVideoView.setPlayerType(3);
        }
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    public void startPlayback(String url, String type) {
        // Type "video" selects highlight status. Anything else, null included, is treated as live
        // and tears down a visible controller. The URL goes through changeStreamUrl, so repeating
        // the current URL changes status and scenario but does not restart the stream.
        if (!TextUtils.isEmpty(url) && mTaoVideoView != null) {
            if (TYPE_VIDEO.equals(type)) {
                mStatus = STATUS_HIGHLIGHT;
                VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_HEIGHLIGHT_STATUS);
                mTaoVideoView.setScenarioType(SCENARIO_TIMESHIFT);
                mTaoVideoView.setPlayerType(1);
            } else {
                // live
                mStatus = STATUS_NORMAL;
                VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
                mTaoVideoView.setScenarioType(SCENARIO_DEFAULT);
                mTaoVideoView.setPlayerType(1);
                if (playerController != null && playerController.isVisible()) {
                    playerController.removeControllerView();
                    playerController.destroy();
                    playerController = null;
                }
            }
            changeStreamUrl(url);
        }
    }

    /**
     * Removing every callback first leaves only the latest hint pending. A delay of 0 still posts,
     * so the text appears on the handler thread's next loop.
     */
    private void showStatusHint(final int resId, int delay) {
        if (delayHandler == null) {
            return;
        }

        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStatusHint.setText(resId);
                statusBar.setVisibility(View.VISIBLE);
                if (containerShowListener != null) {
                    containerShowListener.onShow();
                }
            }
        }, delay);
    }

    /**
     * Cancels any pending hint before hiding, so a delayed hint can't reappear afterwards.
     * statusBar must already be bound by setupView.
     */
    public void hideDialog() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        statusBar.setVisibility(View.GONE);
    }

    public void updateLinkLiveState(boolean hasReported) {
        VideoViewManager.getInstance().updateLinkLiveState(hasReported);
    }

    /**
     * Starts again from a released player and schedules the next retry, which forms the loop with
     * retryRunnable. It returns false, ending the loop, when no URL is set.
     */
    private boolean startVideo() {
        if (videoUrl != null) {
            LiveLog.Logi(TAG, "startVideo------");
            mTaoVideoView.release();
            mTaoVideoView.start();
            scheduleRetry();
            return true;
        }
        return false;
    }

    public void setMute(boolean mute) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setMuted(mute);
        }
    }

    public TaoLiveVideoView getVideoView() {
        return mTaoVideoView;
    }
}
