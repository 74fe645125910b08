/*
 * Shows a small video player in a floating panel window above the app. The window's shape comes
 * from the video's aspect ratio, and margins pin it to the top-right corner. The constructor sizes
 * the window and builds the layout and video view; addFloatView attaches the window and starts
 * playback, and removeFloatView detaches it and releases the player. A tap goes to a caller's
 * listener if one is set. Otherwise it starts a stopped video or puts a playing one in full
 * screen, using the external controller if set and else the one play() creates. When drag is on,
 * moving the window updates the shared layout params.
 */
package com.zalnotra.android.videosdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalnotra.android.utils.LazDeviceUtil;
import com.zalnotra.android.videosdk.R;
import com.zalnotra.android.videosdk.controller.LazPlayerController;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;

/**
 * 简单的浮窗
 */
public class LazFloatWindow {

    /**
     * Read in the constructor and again in play(). The margins become the window offset from the
     * top-right corner, the video width and height only choose the window shape, and the token and
     * business id are passed on to the player.
     */
    public static class FLoatWindowParams {
        public String mToken;
        public int mRightMargin;
        public int mTopMargin;

        public int mVideoWidth;
        public int mVideoHeight;

        public String mBizId;

    }

    public interface OnClickListener {
        /**
         * 点击事件
         */
        void onClick(View view);
    }

    /**
     * Shared by init, the drag listener and addFloatView. Dragging changes x and y in place and
     * pushes them to the window with updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;

    private WindowManager mWindowManager;

    private RelativeLayout mFloatLayout;

    private Context mContext;

    private FLoatWindowParams mParams;

    /**
     * Window size in pixels, padding on both sides included; calculateWindowSize sets it before
     * init copies it into the window params.
     */
    private int mViewWidth;
    private int mViewHeight;

    private LazVideoView mVideoView;

    OnClickListener mListener;

    /**
     * Created by play() only when no external controller is set; owned here and destroyed and
     * cleared in removeFloatView.
     */
    LazPlayerController mController = null;
    /**
     * Caller's controller; when set it is used ahead of the internal one for taps and onResume,
     * and it is never destroyed here.
     */
    LazPlayerController mExternalController = null;

    public LazFloatWindow(Context context, FLoatWindowParams params) {
        mParams = params;
        mContext = context;

        // Must run before init, because init reads mViewWidth and mViewHeight into the window
        // params.
        calculateWindowSize(params.mVideoWidth, params.mVideoHeight);

        init();
    }

    /**
     * Picks a fixed dp box by orientation and adds the padding on both sides. Equal sides give 100
     * by 100 dp, a wider video gives 144 by 81 dp (a 16 to 9 box) and a taller one 81 by 144 dp.
     * For example, 1280 by 720 takes the wide branch, and a width and height of 0 take the square
     * branch.
     */
    private void calculateWindowSize(int videoWidth, int videoHeight) {
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.float_window_padding);
        if (videoWidth == videoHeight) {
            mViewWidth = mViewHeight = padding*2 + LazDeviceUtil.dp2px(mContext, 100.f);
        } else if (videoWidth > videoHeight) {
            mViewWidth = padding*2 + LazDeviceUtil.dp2px(mContext, 144.0f);
            mViewHeight = padding*2 + LazDeviceUtil.dp2px(mContext, 81.0f);
        } else {
            mViewHeight = padding*2 + LazDeviceUtil.dp2px(mContext, 144.0f);
            mViewWidth = padding*2 + LazDeviceUtil.dp2px(mContext, 81.0f);
        }
    }

    private void init() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the window below, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the panel reach the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With RIGHT and TOP gravity, x is measured from the right edge, so the right margin goes
        // straight into x and a larger x moves the window left.
        wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
        wmParams.width = mViewWidth;
        wmParams.height = mViewHeight;
        wmParams.x = mParams.mRightMargin;
        wmParams.y = mParams.mTopMargin;

        mFloatLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.float_window_player, null);

        FrameLayout videoLayout = mFloatLayout.findViewById(R.id.float_layout);

        // The video view fills the float_layout frame inside the inflated layout.
        mVideoView = new LazVideoView(mContext);
        mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoLayout.addView(mVideoView);

        mFloatLayout.findViewById(R.id.video_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFloatView();
                    }
                });
        // Raised above the video view added just before, so the close button stays visible and can
        // be tapped.
        mFloatLayout.findViewById(R.id.video_close).bringToFront();
        mFloatLayout.findViewById(R.id.video_close).requestLayout();

        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A caller's listener replaces the default tap behaviour completely.
                if (mListener != null) {
                    mListener.onClick(mFloatLayout);
                } else {

                    LazPlayerController controller = null;
                    if (mExternalController != null) {
                        controller = mExternalController;
                    } else {
                        controller = mController;
                    }

                    // Default tap: a stopped video is started. A playing one goes to full screen
                    // unless it is already there, in landscape when the video is wider than tall.
                    if (!mVideoView.isPlaying()) {
                        mVideoView.start();
                    } else {

                        if (!controller.isFullScreen()) {
                            controller.toggleScreen(false, mParams.mVideoWidth > mParams.mVideoHeight);
                        }

                    }
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Only accepted while no internal controller exists, that is, before addFloatView or after
     * removeFloatView. At other times the call is ignored.
     */
    public void setPlayController(LazPlayerController controller) {

        if (mController == null) {
            mExternalController = controller;
        }

    }

    /**
     * Enabling sets a touch listener on the layout; disabling removes it, so plain clicks reach
     * the click listener directly again.
     */
    public void enableDrag(boolean enable) {

        if (enable) {
            mFloatLayout.setClickable(true);
            // The listener returns true and so consumes every event, which means the click
            // listener would never fire by itself; ACTION_UP recreates taps with performClick.
            mFloatLayout.setOnTouchListener(new View.OnTouchListener() {

                int lastX, lastY;
                int paramX, paramY;
                long downtime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downtime = System.currentTimeMillis();
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            // Saves the window position at touch down, so each move is applied
                            // relative to it rather than added up step by step.
                            paramX = wmParams.x;
                            paramY = wmParams.y;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            int dx = (int) event.getRawX() - lastX;
                            int dy = (int) event.getRawY() - lastY;
                            // x is subtracted because the window is anchored to the right edge.
                            // With x at 20 and the finger 10 px to the right, x becomes 10 and the
                            // window follows the finger.
                            wmParams.x = paramX - dx;
                            wmParams.y = paramY + dy;

                            // 更新悬浮球控件位置
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            break;

                        case MotionEvent.ACTION_UP:

                            float xDpi = Math.abs(event.getRawX() - lastX);
                            float yDpi = Math.abs(event.getRawY() - lastY);
                            long time = System.currentTimeMillis() - downtime;
                            // A touch counts as a tap when it moved under 5 px on each axis and
                            // lasted under 300 ms; a longer or farther touch only drags.
                            if (xDpi < 5 && yDpi < 5 && time < 300) {
                                mFloatLayout.performClick();
                            }

                            break;
                    }
                    return true;
                }
            });
        } else {
            mFloatLayout.setOnTouchListener(null);
        }

    }

    public LazVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * 开始显示
     */
    public void addFloatView() {
        mWindowManager.addView(mFloatLayout, wmParams);
        play();
    }

    private void play() {
        // The params are queued to the player's worker thread before start, so the worker
        // configures the player before it handles the start request.
        LazVideoViewParams videoViewParams = new LazVideoViewParams();
        videoViewParams.mToken = mParams.mToken;
        videoViewParams.mBizId = mParams.mBizId;

        mVideoView.setVideoParams(videoViewParams);

        // The internal controller is built only when neither controller exists, and it is told
        // whether a token was given.
        if (mExternalController == null && mController == null) {
            mController = new LazPlayerController(mContext, mVideoView, !TextUtils.isEmpty(videoViewParams.mToken));
            mController.enableTap(false);
            mController.setDefaultControllerHolder();
        }

        mVideoView.start();

    }

    public boolean isShow() {
        // The layout has a window token only while it is attached to a window.
        return (null != mFloatLayout) && (mFloatLayout.getWindowToken() != null);
    }

    /**
     * 退出
     */
    public void removeFloatView() {
        // The window-token check stops a second call from removing a view that is not attached;
        // pause and release happen only on the call that detaches it.
        if (mFloatLayout.getWindowToken() != null) {
            mWindowManager.removeView(mFloatLayout);
            mVideoView.pause();
            mVideoView.release();
        }

        // Only the internal controller is destroyed here; clearing it lets a later
        // setPlayController take effect.
        if (mController != null) {
            mController.destroy();
            mController = null;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * 开始
     */
    public void start() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    /**
     * Hides the system bars again if the active controller is in full screen. In that case the
     * context must be an Activity, because it is cast to one.
     */
    public void onResume() {
        LazPlayerController controller = null;
        if (mExternalController != null) {
            controller = mExternalController;
        } else {
            controller = mController;
        }
        if (controller != null) {
            if(controller.isFullScreen()) {
                LazPlayerController.setSystemBarsVisibility(((Activity)mContext).getWindow().getDecorView(), false);
            }
        }
    }
}
