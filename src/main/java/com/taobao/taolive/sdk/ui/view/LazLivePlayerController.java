/*
 * Drives a playback control bar (play/pause button, time labels, seek bar, fullscreen button) for
 * a TaoLiveVideoView, and animates that view into and out of a rotated fullscreen layout on the
 * activity's decor view. The constructor registers the controller as the video view's completion,
 * error, prepared, start and pause listener, and destroy unregisters them. Most methods return
 * early while mControllerHolder is null, so setControllerHolder or setDefaultControllerHolder must
 * run first. A Handler created by watchTimer and dropped by stopTimer delivers a message every 700
 * ms; handleMessage turns it into updateSeekBarProgress, which schedules the next one.
 * toggleScreen flips mIsFullScreen and, unless the change is native or a ToggleScreenListener
 * takes it over, runs toFullScreen or toNormalScreen, which save and restore the view's parent,
 * child index, layout params and translation.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.taobaoavsdk.AvsdkResources;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;
import com.taobao.taobaoavsdk.widget.extra.KeyBackController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.VideoConfig;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播默认显示控制器
 */
public class LazLivePlayerController implements Handler.Callback, SeekBar.OnSeekBarChangeListener, KeyBackController.OnBackKeyListener,
        TaoLiveVideoView.OnPauseListener, TaoLiveVideoView.OnStartListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener {

    private static final String TAG = "LazLivePlayerController";

    /**
     * 更新时间消息
     */
    public static final int MSG_UPDATE_SEEKBAR_PROGRESS = 1;
    /**
     * 更新时间间隔
     */
    public static final int UPDATE_PROGRESS_TIME = 700;

    /**
     * 控制器控制按钮，时间等
     */
    private ControllerHolder mControllerHolder;
    /**
     * 默认多媒体视频按钮控制器视图
     */
    private View mDefaultControllerView;
    /**
     * 状态栏是否已隐藏
     */
    boolean statusBarHide;
    /**
     * 是否是默认的控制器
     */
    private boolean mIsDefaultController = false;

    /**
     * 全屏、全屏到正常两个过渡动画
     */
    AnimatorSet mNormaltoFullSet;
    /**
     * Both sets are rebuilt on every transition, and only mAnimationRunning keeps a second
     * transition from starting while one is still playing.
     */
    AnimatorSet mFulltoNormalSet;
    /**
     * 全屏过渡动画是否正在进行中
     */
    boolean mAnimationRunning;

    /**
     * 全屏时，媒体视频播放View从正常时的宽
     */
    int mWidth;
    /**
     * 全屏时，媒体视频播放View从正常时的高
     */
    int mHeight;
    /**
     * 全屏前，视频View的translationX
     */
    float translationX;
    /**
     * 全屏前，视频View的translationY
     */
    float translationY;
    /**
     * 全屏前，视频View的父view
     */
    ViewGroup rootView;
    /**
     * Child index of the video view inside rootView, recorded on each toFullScreen so
     * toNormalScreen can put the view back into the same slot.
     */
    int mIndex;
    /**
     * Captured only while null, so every later fullscreen entry reuses the params from the first
     * one; if it is still null when leaving fullscreen, centered mWidth x mHeight FrameLayout
     * params are built instead.
     */
    ViewGroup.LayoutParams mLayoutParams;

    /**
     * 全屏时view 的宽度
     */
    int mFullWidth;
    /**
     * 全屏时view 的高度
     */
    int mFullHeight;
    /**
     * 沉浸式全屏View
     */
    FrameLayout mDecorView;
    /**
     * 宿主view
     */
    ViewGroup hostView;

    /**
     * 指向当前播放的视频
     */
    private TaoLiveVideoView mVideoView;
    /**
     * Non-null exactly while the progress timer runs: watchTimer creates it, stopTimer clears it,
     * and updateSeekBarProgress stops rescheduling once it is null.
     */
    private Handler mHandler;

    /**
     * 控制器各控件的显示类型
     */
    public static final int SHOW_ALL = 1;
    /**
     * Shows the play controls but hides the fullscreen button.
     */
    public static final int SHOW_PLAY_CONTROLLER = 2;
    /**
     * Keeps the play area's space but hides it, and shows only the fullscreen button.
     */
    public static final int SHOW_FULL_SCREEN_BTN = 3;
    /**
     * Hides the play area and the fullscreen button, leaving only the bar container.
     */
    public static final int SHOW_NONE = 4;

    /**
     * Starts as SHOW_ALL and is overwritten by every showController(int) call, including unknown
     * values.
     */
    private int mShowType = 1;

    /**
     * 指定当前视图布局的位置
     */
    int[] mNormallocation = new int[2];

    /**
     * toggleScreen sets this before any animation starts, and the animation end listeners set it
     * again; onBackKeyDown and refreshController read it.
     */
    private boolean mIsFullScreen = false;

    /**
     * True from a user's first drag change until onStopTrackingTouch; while it is set,
     * updateSeekBarProgress leaves the labels and bar alone so the timer cannot overwrite the
     * position being dragged.
     */
    private boolean mIsSeekBarOnChange = false;

    /**
     * Created only for an Activity context. The controller registers with it after entering
     * fullscreen and unregisters after leaving fullscreen or in destroy.
     */
    private KeyBackController mKeyBackController;

    private Context mContext;

    /**
     * Registers this controller for five player callbacks right away, but no controls exist until
     * a holder is set.
     */
    public LazLivePlayerController(Context context, @NonNull TaoLiveVideoView taoLiveVideoView, ViewGroup hostView) {
        mContext = context;
        mVideoView = taoLiveVideoView;
        this.hostView = hostView;
        mVideoView.registerOnCompletionListener(this);
        mVideoView.registerOnErrorListener(this);
        mVideoView.registerOnPreparedListener(this);
        mVideoView.registerOnStartListener(this);
        mVideoView.registerOnPauseListener(this);

        // KeyBackController needs an Activity, so with any other context the back key never exits
        // fullscreen.
        if (context instanceof Activity) {
            mKeyBackController = new KeyBackController((Activity) context);
        }
    }

    /**
     * While fullscreen, this consumes the back press and leaves fullscreen through the non-native
     * path, which means a listener or the animation handles it. Otherwise it returns false so
     * other back handling can run.
     */
    @Override
    public boolean onBackKeyDown(KeyEvent event) {
        if (mIsFullScreen) {
            toggleScreen(false);
            return true;
        }
        return false;
    }

    /**
     * A null holder is ignored. removeControllerView runs while mIsDefaultController may still be
     * true, so an inflated default bar is detached before the flag is cleared and the new holder
     * is wired by init.
     */
    public void setControllerHolder(ControllerHolder controllerHolder) {
        if (controllerHolder != null) {
            //移除默认的播放器界面
            removeControllerView();
            mControllerHolder = controllerHolder;
            //标记使用自定义看控制视图
            mIsDefaultController = false;
            init();
        }
    }

    /**
     * Expects mControllerHolder to be non-null. Wires the play button, hides the fullscreen
     * button, scales the seek bar to 1000 steps, resets both time labels and starts the progress
     * timer.
     */
    private void init() {
        if (mControllerHolder.playButton != null) {
            // The click chooses by the player's current state, not by the icon. The icon is set at
            // once here, and onStart and onPause set it again when the player reports the change.
            mControllerHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        mControllerHolder.playButton.setImageResource(mControllerHolder.startResId);
                    } else {
                        mVideoView.start();
                        mControllerHolder.playButton.setImageResource(mControllerHolder.pauseResId);
                    }
                }
            });

            // Syncs the icon with a player that may already be playing when the holder is
            // attached.
            if (mVideoView.isPlaying()) {
                mControllerHolder.playButton.setImageResource(mControllerHolder.pauseResId);
            } else {
                mControllerHolder.playButton.setImageResource(mControllerHolder.startResId);
            }
        }

        // The button starts hidden and its click does nothing here, so fullscreen is entered
        // through toggleScreen. showController with SHOW_ALL or SHOW_FULL_SCREEN_BTN makes the
        // button visible again.
        if (mControllerHolder.fullscreenButton != null) {
            //隐藏全屏按钮
            mControllerHolder.fullscreenButton.setVisibility(View.GONE);
            mControllerHolder.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // With a maximum of 1000, updateSeekBarProgress maps playback to ceil(position / duration
        // * 1000) and buffering to bufferPercentage * 10.
        if (mControllerHolder.seekBar != null) {
            mControllerHolder.seekBar.setOnSeekBarChangeListener(this);
            //设置seekbar满值为1000,将总时间分成1000格
            mControllerHolder.seekBar.setMax(1000);
        }
        if (mControllerHolder.currentTimeTv != null) {
            mControllerHolder.currentTimeTv.setText(mContext.getString(AvsdkResources.string.avsdk_defaulttime));
        }
        if (mControllerHolder.totalTimeTv != null) {
            mControllerHolder.totalTimeTv.setText(mContext.getString(AvsdkResources.string.avsdk_defaulttime));
        }
        //计时器开始
        watchTimer();
    }

    /**
     * Both listeners are optional. While they are null, toggleScreen falls back to the built-in
     * animations and no progress is reported.
     */
    private ToggleScreenListener mToggleScreenListener;
    private PlayProgressListener mPlayProgressListener;

    /**
     * A listener whose methods return true takes over the screen change, and the built-in rotation
     * animation is skipped.
     */
    public void setToggleScreenListener(ToggleScreenListener listener) {
        mToggleScreenListener = listener;
    }

    /**
     * The listener is called from updateSeekBarProgress, on the timer's handler thread, only when
     * the shown position changed.
     */
    public void setPlayProgressListener(PlayProgressListener listener) {
        mPlayProgressListener = listener;
    }

    /**
     * 使用默认的底部多媒体播放控制器
     */
    public void setDefaultControllerHolder() {
        // The flag makes repeated calls a no-op, so the default bar is never inflated or added
        // twice.
        if (!mIsDefaultController) {
            //加载控制器
            Context context = mContext.getApplicationContext();
            // Inflated with the application context and no parent; it is attached to hostView
            // explicitly further down.
            mDefaultControllerView = LayoutInflater.from(context).inflate(AvsdkResources.layout.avsdk_video_bottom_controller, null, false);
            //将全局点击事件禁用
            mDefaultControllerView.setClickable(false);
            // A fresh holder replaces any custom holder set before, whose views are left
            // untouched.
            mControllerHolder = new ControllerHolder();
            //初始化所有控件
            mControllerHolder.controllerLayout = mDefaultControllerView.findViewById(AvsdkResources.id.video_controller_layout);
            //将背景点击事件启用
            mControllerHolder.controllerLayout.setClickable(true);
            mControllerHolder.playLayout = mDefaultControllerView.findViewById(AvsdkResources.id.video_controller_play_layout);
            mControllerHolder.playButton = (ImageView) mDefaultControllerView.findViewById(AvsdkResources.id.video_controller_play_btn);
            mControllerHolder.currentTimeTv = (TextView) mDefaultControllerView.findViewById(AvsdkResources.id.video_controller_current_time);
            mControllerHolder.totalTimeTv = (TextView) mDefaultControllerView.findViewById(AvsdkResources.id.video_controller_total_time);
            mControllerHolder.seekBar = (SeekBar) mDefaultControllerView.findViewById(AvsdkResources.id.video_controller_seekBar);
            mControllerHolder.fullscreenButton = (ImageView) mDefaultControllerView.findViewById(AvsdkResources.id.video_controller_fullscreen);

            //初始化各个控件资源
            mControllerHolder.pauseResId = AvsdkResources.drawable.avsdk_video_btn_pause;
            mControllerHolder.startResId = AvsdkResources.drawable.avsdk_video_btn_start;
            mControllerHolder.fullscreenResId = AvsdkResources.drawable.avsdk_video_fullscreen;
            mControllerHolder.unFullscreenResId = AvsdkResources.drawable.avsdk_video_unfullscreen;

            // Pins the bar to the bottom of hostView at full width; the FrameLayout params assume
            // hostView accepts them.
            hostView.addView(mDefaultControllerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

            // Set before init so later calls such as showController know the default background
            // drawable applies.
            mIsDefaultController = true;
            init();
        }
    }

    /**
     * 是否显示播放控制栏
     */
    public boolean isVisible() {
        // Reports false when there is no holder or the holder has no container view, even if other
        // controls are on screen.
        if (mControllerHolder == null) return false;
        if (mControllerHolder.controllerLayout != null) {
            return mControllerHolder.controllerLayout.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * 移除默认的播放器界面
     */
    public void removeControllerView() {
        // Only the inflated default bar is detached; a custom holder's views are left in place.
        // mIsDefaultController stays true, so addControllerView can attach the same view again.
        if (hostView != null && mIsDefaultController && mDefaultControllerView != null) {
            hostView.removeView(mDefaultControllerView);
        }
    }

    /**
     * 添加默认的播放器界面
     */
    public void addControllerView() {
        // The getParent check keeps the view from being added while it is still attached, because
        // ViewGroup.addView throws for a view that already has a parent.
        if (mIsDefaultController && mDefaultControllerView != null && mDefaultControllerView.getParent() == null) {
            hostView.addView(mDefaultControllerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /**
     * 设置当前的屏幕模式，只是记录状态，不会请求实际的全屏动作
     */
    public void setFullScreen(boolean isFullScreen) {
        // Use this when the host has changed orientation itself, so that back handling and
        // refreshController match the real screen mode.
        mIsFullScreen = isFullScreen;
    }

    /**
     * 刷新控制器UI
     */
    public void refreshController() {
        // Re-derives both icons from the player state and mIsFullScreen; nothing happens without a
        // holder.
        if (mControllerHolder != null) {
            if (mVideoView.isPlaying()) {
                if (mControllerHolder.playButton != null) {
                    mControllerHolder.playButton.setImageResource(mControllerHolder.pauseResId);
                }
            } else {
                if (mControllerHolder.playButton != null) {
                    mControllerHolder.playButton.setImageResource(mControllerHolder.startResId);
                }
            }
            if (mIsFullScreen) {
                if (mControllerHolder.fullscreenButton != null) {
                    mControllerHolder.fullscreenButton.setImageResource(mControllerHolder.unFullscreenResId);
                }
            } else {
                if (mControllerHolder.fullscreenButton != null) {
                    mControllerHolder.fullscreenButton.setImageResource(mControllerHolder.fullscreenResId);
                }
            }
        }
    }

    /**
     * Shows only the container and keeps each child's visibility and mShowType as they were.
     */
    public void showController() {
        if (mControllerHolder != null && mControllerHolder.controllerLayout != null) {
            mControllerHolder.controllerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示播放器各个控件
     */
    public void showController(int showType) {
        // Summary of the four modes: SHOW_ALL shows the play area and the fullscreen button;
        // SHOW_PLAY_CONTROLLER shows the play area with the button gone; SHOW_FULL_SCREEN_BTN
        // makes the play area invisible with the button visible; SHOW_NONE hides both. Only the
        // default bar gets a background, and only in the first two modes. The container becomes
        // visible for any value.
        if (mControllerHolder != null) {
            if (mControllerHolder.controllerLayout != null) {
                mControllerHolder.controllerLayout.setVisibility(View.VISIBLE);
            }

            mShowType = showType;
            switch (mShowType) {
                case SHOW_ALL:
                    if (mControllerHolder.playLayout != null) {
                        mControllerHolder.playLayout.setVisibility(View.VISIBLE);
                    }
                    if (mControllerHolder.fullscreenButton != null) {
                        mControllerHolder.fullscreenButton.setVisibility(View.VISIBLE);
                    }

                    if (mIsDefaultController) {
                        if (mControllerHolder.controllerLayout != null) {
                            mControllerHolder.controllerLayout.setBackgroundResource(AvsdkResources.drawable.avsdk_video_play_bg);
                        }
                    }
                    break;
                case SHOW_PLAY_CONTROLLER:
                    if (mControllerHolder.playLayout != null) {
                        mControllerHolder.playLayout.setVisibility(View.VISIBLE);
                    }
                    if (mControllerHolder.fullscreenButton != null) {
                        mControllerHolder.fullscreenButton.setVisibility(View.GONE);
                    }

                    if (mIsDefaultController) {
                        if (mControllerHolder.controllerLayout != null) {
                            mControllerHolder.controllerLayout.setBackgroundResource(AvsdkResources.drawable.avsdk_video_play_bg);
                        }
                    }
                    break;
                case SHOW_FULL_SCREEN_BTN:
                    if (mControllerHolder.playLayout != null) {
                        // INVISIBLE rather than GONE keeps the play area's space, so the
                        // fullscreen button stays in its usual position.
                        mControllerHolder.playLayout.setVisibility(View.INVISIBLE);
                    }
                    if (mControllerHolder.fullscreenButton != null) {
                        mControllerHolder.fullscreenButton.setVisibility(View.VISIBLE);
                    }

                    if (mIsDefaultController) {
                        if (mControllerHolder.controllerLayout != null) {
                            // Resource id 0 clears the background, leaving the lone fullscreen
                            // button over a transparent bar.
                            mControllerHolder.controllerLayout.setBackgroundResource(0);
                        }
                    }
                    break;
                case SHOW_NONE:
                    if (mControllerHolder.playLayout != null) {
                        mControllerHolder.playLayout.setVisibility(View.INVISIBLE);
                    }
                    if (mControllerHolder.fullscreenButton != null) {
                        mControllerHolder.fullscreenButton.setVisibility(View.GONE);
                    }

                    if (mIsDefaultController) {
                        if (mControllerHolder.controllerLayout != null) {
                            mControllerHolder.controllerLayout.setBackgroundResource(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses GONE, so the bar no longer takes space in the layout.
     */
    public void hideController() {
        if (mControllerHolder != null && mControllerHolder.controllerLayout != null) {
            mControllerHolder.controllerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared position in milliseconds. The timer stores the last position it showed, a drag stores
     * the chosen target, onStopTrackingTouch seeks to it, and resetViewState sets it back to 0.
     */
    private int newPosition = 0;

    /**
     * Seekbar 进度更新
     */
    private void updateSeekBarProgress() {
        // Returning without rescheduling when mHandler is null ends the loop after stopTimer.
        if (mControllerHolder == null || mVideoView == null || mHandler == null) {
            return;
        }

        int currentPos = mVideoView.getCurrentPosition();
        // Skips the refresh when the user is dragging or the position has not moved since the last
        // tick, for example while paused, but still reschedules below.
        if (!mIsSeekBarOnChange && currentPos != newPosition) {
            //如果当前页面没有被滑动，则更新时间
            newPosition = currentPos;
            //获取视频时长
            int duration = mVideoView.getDuration();
            //根据当前时长计算占比
            int percent = 0;
            //注意，视频时长无法获得时，拿不到buffer长度
            int buffer = 0;
            // When the duration is unknown (0 or negative), percent and buffer stay 0 and the bar
            // stays empty while the labels still update.
            if (duration > 0) {
                //播放进度，按1000格计算
                percent = (int) Math.ceil(currentPos * 1.0f / duration * 1000);
                //获取缓存百分比
                buffer = mVideoView.getBufferPercentage();
            }
            //更新总时长
            if (mControllerHolder.totalTimeTv != null) {
                mControllerHolder.totalTimeTv.setText(stringForTime(duration));
            }
            //更新当前播放时间
            if (mControllerHolder.currentTimeTv != null) {
                mControllerHolder.currentTimeTv.setText(stringForTime(currentPos));
            }
            if (mControllerHolder.seekBar != null) {
                mControllerHolder.seekBar.setProgress(percent);
                // The buffer percentage (0 to 100) times 10 fits the 1000-step bar; for example,
                // 45 % becomes 450.
                mControllerHolder.seekBar.setSecondaryProgress(buffer * 10);
            }

            if (mPlayProgressListener != null) {
                mPlayProgressListener.onPlayProgress(currentPos);
            }
        }
        // Every tick schedules the next one 700 ms later, whether or not anything changed.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR_PROGRESS, UPDATE_PROGRESS_TIME);
    }

    /**
     * 切换全屏播放
     */
    public void toggleScreen(boolean isNative) {
        // isNative true means the caller has already switched the screen, so only the flag and
        // icon change. Otherwise a listener returning true handles it; if there is no listener or
        // it returns false, the built-in animation runs.
        if (mControllerHolder == null) return;

        if (mIsFullScreen) {
            // The flag flips before the animation, so back presses and refreshController see the
            // new mode at once. The end listener sets it again.
            mIsFullScreen = false;

            if (mControllerHolder.fullscreenButton != null) {
                mControllerHolder.fullscreenButton.setImageResource(mControllerHolder.fullscreenResId);
            }
            if (!isNative) {
                if (mToggleScreenListener == null || !mToggleScreenListener.toNormalScreen()) {
                    toNormalScreen();
                }
            }
        } else {
            mIsFullScreen = true;

            if (mControllerHolder.fullscreenButton != null) {
                mControllerHolder.fullscreenButton.setImageResource(mControllerHolder.unFullscreenResId);
            }
            if (!isNative) {
                if (mToggleScreenListener == null || !mToggleScreenListener.toFullScreen()) {
                    toFullScreen();
                }
            }
        }
    }

    /**
     * Only user drags count; the timer's own setProgress calls arrive with fromUser false. For
     * example, progress 500 of a 60000 ms video gives newPosition 30000 and the label 00:30. No
     * seek happens until the finger lifts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            //滑动进度
            mIsSeekBarOnChange = true;
            float position = progress / 1000f;
            newPosition = (int) (mVideoView.getDuration() * position);
            if (mControllerHolder.currentTimeTv != null) {
                mControllerHolder.currentTimeTv.setText(stringForTime(newPosition));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Dragging to the end (newPosition at or past the duration, for example progress 1000) reports
     * completion and releases the player instead of seeking. A touch without movement seeks to the
     * position the timer last stored.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int duration = mVideoView.getDuration();
        //进度条跳转到尽头，结束
        if (duration > 0 && newPosition >= duration) {
            mVideoView.onCompletion();
            mVideoView.release();
        } else {
            //视频定位到指定位置
            mVideoView.seekTo(newPosition);
        }

        // Cleared last, so the timer resumes updating only after the seek or release has been
        // issued.
        mIsSeekBarOnChange = false;
    }

    /**
     * resetViewState also stops the timer; it starts again only through onStart or a new holder.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        //播放完毕，重置播放器
        resetViewState();
    }

    /**
     * Resets the bar, then returns false so the error counts as not handled by this listener.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        //播放出错，重置
        resetViewState();
        return false;
    }

    /**
     * The reset zeroes the bar and current time first, then the known duration is shown; a
     * duration of 0 shows 00:00.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (mControllerHolder == null) return;

        //播放器准备完毕，将seekbar归零，设置视频长度
        resetViewState();
        int duration = mVideoView.getDuration();
        if (duration >= 0 && mControllerHolder.totalTimeTv != null) {
            mControllerHolder.totalTimeTv.setText(stringForTime(duration));
        }
    }

    /**
     * The icon change goes through runOnUiThread, so it runs on the main thread whatever thread
     * delivers the callback; without an Activity context the icon is not changed here. watchTimer
     * binds a new Handler to the calling thread's looper and does nothing if the timer already
     * runs.
     */
    @Override
    public void onStart(IMediaPlayer iMediaPlayer) {
        if (mControllerHolder == null) return;

        //开始播放，更换图片并开始计时器
        if (mControllerHolder.playButton != null && (mContext instanceof Activity)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mControllerHolder.playButton.setImageResource(mControllerHolder.pauseResId);
                }
            });
        }
        watchTimer();
    }

    /**
     * Stopping the timer freezes the labels and bar at the paused position.
     */
    @Override
    public void onPause(IMediaPlayer iMediaPlayer) {
        if (mControllerHolder == null) return;

        //暂停播放，更换图片并停止监听
        if (mControllerHolder.playButton != null && (mContext instanceof Activity)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mControllerHolder.playButton.setImageResource(mControllerHolder.startResId);
                }
            });
        }
        stopTimer();
    }

    /**
     * 重置View状态
     */
    public void resetViewState() {
        // Puts the play icon, current time and both bar progresses back to zero, and sets
        // newPosition to 0 so the next tick redraws even at the same position. The total time
        // label is kept.
        if (mControllerHolder != null) {
            stopTimer();
            newPosition = 0;
            if (mControllerHolder.playButton != null) {
                mControllerHolder.playButton.setImageResource(mControllerHolder.startResId);
            }
            if (mControllerHolder.currentTimeTv != null) {
                mControllerHolder.currentTimeTv.setText(stringForTime(0));
            }
            if (mControllerHolder.seekBar != null) {
                mControllerHolder.seekBar.setProgress(0);
                mControllerHolder.seekBar.setSecondaryProgress(0);
            }
        }
    }

    /**
     * Returns false, so the message is reported as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_SEEKBAR_PROGRESS:
                updateSeekBarProgress();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Undoes the constructor's registrations and the back listener. The default bar is removed
     * from hostView, while a custom holder's bar is only hidden.
     */
    public void destroy() {
        stopTimer();
        mVideoView.unregisterOnCompletionListener(this);
        mVideoView.unregisterOnErrorListener(this);
        mVideoView.unregisterOnPreparedListener(this);
        mVideoView.unregisterOnStartListener(this);
        mVideoView.unregisterOnPauseListener(this);

        if (mKeyBackController != null) {
            mKeyBackController.removeListener(this);
            mKeyBackController = null;
        }

        if (mControllerHolder != null) {
            if (mIsDefaultController && mDefaultControllerView != null) {
                hostView.removeView(mDefaultControllerView);
            } else {
                hideController();
            }
        }
    }

    /**
     * 关闭计时器
     */
    private void stopTimer() {
        // Passing null drops every pending message. Clearing the field lets watchTimer create a
        // fresh handler and tells updateSeekBarProgress to stop.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 启动计时器
     */
    private void watchTimer() {
        // The null check makes a second call while the timer runs do nothing, so two update loops
        // never run at once.
        if (mHandler == null) {
            mHandler = new Handler(this);
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR_PROGRESS, UPDATE_PROGRESS_TIME);
        }
    }

    /**
     * 格式化时间
     *
     * @param timeMS 毫秒
     */
    private String stringForTime(int timeMS) {
        // Integer math on milliseconds. For example, 3725000 ms gives 3725 s, which is 1 h 2 min 5
        // s, shown as 01:02:05, while 65000 ms shows as 01:05. Hours are not wrapped and appear
        // only when nonzero.
        int totalSeconds = timeMS / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * 全屏
     */
    private void toFullScreen() {
        //状态栏显示
        statusBarHide = false;
        // Needs the view attached to a parent and an Activity to reach its window; otherwise
        // nothing changes here.
        if (mVideoView.getParent() == null || !(mContext instanceof Activity)) {
            return;
        }
        //动画执行中，用户连续点击则不执行跳转全屏
        if (mAnimationRunning) {
            return;
        }
        VideoConfig config = mVideoView.getConfig();
        // A missing config, or a config whose screenType equals 1, skips the transition before any
        // state is recorded.
        if (config == null || config.screenType == 1) {
            return;
        }
        // Set before any view work and cleared by the end or cancel listener.
        mAnimationRunning = true;

        // The original parent is recorded only once, so later entries keep returning the view to
        // the same container.
        if (rootView == null) {
            //当前Video View 的父布局
            rootView = (ViewGroup) mVideoView.getParent();
        }

        //记录当前Video View 在父布局中的位置
        mIndex = rootView.indexOfChild(mVideoView);

        if (mLayoutParams == null) {
            //记录Video View 原来的布局参数
            mLayoutParams = mVideoView.getLayoutParams();
        }

        //基准点在view左上角，表明当前view的位置
        mNormallocation = new int[2];
        // Window coordinates become the view's margins in the decor view, so it starts where it
        // was on screen.
        mVideoView.getLocationInWindow(mNormallocation);

        //记录当前Video View 的偏移，退出全屏时恢复
        translationX = mVideoView.getTranslationX();
        translationY = mVideoView.getTranslationY();

        if (mDecorView == null) {
            mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        }

        //隐藏系统UI界面
        setSystemBarsVisibility(mDecorView, false);

        // Computed once from the display's real width: after a 90° rotation the view's layout
        // height spans the portrait screen width. If reflection fails, getRealWidthInPx returns 0
        // and the next entry tries again.
        mFullHeight = mFullHeight == 0 ? getRealWidthInPx(mContext) : mFullHeight;

        //横屏时视频的宽度
        mFullWidth = getVideoWidthInLandscape((Activity) mContext);

        // Pre-fullscreen size. Both animations interpolate between it and the full size, and it is
        // the fallback size when leaving fullscreen.
        mWidth = mVideoView.getWidth();
        mHeight = mVideoView.getHeight();
        // Moves the view into the decor view with the same size and on-screen position, so it can
        // grow past its old parent; it is not re-added if it is already there.
        if (mVideoView.getParent() != mDecorView) {
            rootView.removeView(mVideoView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, mHeight);
            layoutParams.gravity = 0;
            layoutParams.topMargin = mNormallocation[1];
            layoutParams.leftMargin = mNormallocation[0];
            mDecorView.addView(mVideoView, layoutParams);
        }

        // The rotation pivots on the view's center, so the view is moved until its center meets
        // the screen center. Example, portrait 1080 x 1920 at window location (0, 300): endTransX
        // = (1080 - 1920) / 2 - 0 = -420, endTransY = (1920 - 1080) / 2 - 300 = 120. A 1920 x 1080
        // layout at (0, 300) has its center at (960, 840), which moves to (540, 960).
        int endTransX = (mFullHeight - mFullWidth) / 2 - mNormallocation[0];
        int endTransY = (mFullWidth - mFullHeight) / 2 - mNormallocation[1];
        // Below API 18 the status bar height is added, since getVideoWidthInLandscape subtracts it
        // on those versions.
        if (Build.VERSION.SDK_INT < 18) {
            endTransY += getStatusBarHeight(mContext);
        }
        ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(mVideoView, "translationX", endTransX);
        ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(mVideoView, "translationY", endTransY);
        // Rotation, X and Y translation play together for 300 ms; rotation goes from 0° to 90°.
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(mVideoView, "rotation", 0f, 90f);
        mNormaltoFullSet = new AnimatorSet();

        mNormaltoFullSet.setDuration(300);
        mNormaltoFullSet.play(animatorRotation);
        mNormaltoFullSet.play(animatorTransX);
        mNormaltoFullSet.play(animatorTransY);
        // Listeners are added after start on the same thread. They still get every frame update,
        // and only the empty onAnimationStart could be missed.
        mNormaltoFullSet.start();

        //随旋转角度逐步调整宽高
        animatorRotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated angle drives the size: at 45° a view 1080 wide moving toward 1920
                // is 1080 + 840 / 2 = 1500 wide. The margins stay fixed at the recorded location.
                float alpha = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                layoutParams.width = (int) (mWidth + (mFullWidth - mWidth) * alpha / 90f);
                layoutParams.height = (int) (mHeight + (mFullHeight - mHeight) * alpha / 90f);
                layoutParams.topMargin = mNormallocation[1];
                layoutParams.leftMargin = mNormallocation[0];
                mVideoView.setLayoutParams(layoutParams);

                //API 18 上动画过程中隐藏状态栏
                if (alpha > 20 && Build.VERSION.SDK_INT == 18 && !statusBarHide) {
                    ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // The flag makes the window's fullscreen flag be set once per entry, as soon
                    // as the rotation passes 20°.
                    statusBarHide = true;
                }
            }
        });

        mNormaltoFullSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only when the animation finishes does back start exiting fullscreen, through the
                // registered key listener.
                mAnimationRunning = false;
                mVideoView.requestLayout();

                mIsFullScreen = true;

                if (mKeyBackController != null) {
                    mKeyBackController.addListener(LazLivePlayerController.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled entry only clears the running flag, so the view stays wherever the
                // animation stopped.
                mAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 退出全屏
     */
    private void toNormalScreen() {
        // Same preconditions as entering: an attached view, an Activity context, no running
        // animation, and a usable config.
        if (mVideoView.getParent() == null || !(mContext instanceof Activity)) {
            return;
        }

        //动画执行中，用户连续点击则不执行
        if (mAnimationRunning) {
            return;
        }

        VideoConfig config = mVideoView.getConfig();
        if (config == null || config.screenType == 1) {
            return;
        }

        mAnimationRunning = true;

        if (rootView == null) {
            //当前Video View 的父布局
            rootView = (ViewGroup) mVideoView.getParent();
        }

        // mFullHeight reuses the cached value; mFullWidth is recomputed from the current display.
        mFullHeight = mFullHeight == 0 ? getRealWidthInPx(mContext) : mFullHeight;
        mFullWidth = getVideoWidthInLandscape((Activity) mContext);

        if (mDecorView == null) {
            mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        }

        //显示系统UI界面
        setSystemBarsVisibility(mDecorView, true);

        // On API 18 this clears the window fullscreen flag that the entry animation set.
        if (Build.VERSION.SDK_INT == 18) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

            //清除全屏标记
            ((Activity) mContext).getWindow().setAttributes(params);
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Leaving fullscreen ends with a centered mWidth x mHeight layout, so the translation
        // moves it from the decor center back to its saved spot. Example: width 1080, height 608,
        // location (0, 300), full sizes 1080 and 1920 give endTransX = 0 and endTransY = -656 +
        // 300 = -356. The centered top at 656 moves to 300.
        int endTransX = -(mFullHeight - mWidth) / 2 + mNormallocation[0];
        int endTransY = -(mFullWidth - mHeight) / 2 + mNormallocation[1];
        if (Build.VERSION.SDK_INT < 18) {
            endTransY -= getStatusBarHeight(mContext) / 2;
        }
        ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(mVideoView, "translationX", endTransX);
        ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(mVideoView, "translationY", endTransY);
        mFulltoNormalSet = new AnimatorSet();
        // With a single target value, the rotation runs from the current angle (90° after entry)
        // down to 0°, and the update listener shrinks the size as it goes.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mVideoView, "rotation", 0f);

        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                layoutParams.width = (int) (mWidth + (mFullWidth - mWidth) * alpha / 90f);
                layoutParams.height = (int) (mHeight + (mFullHeight - mHeight) * alpha / 90f);
                // Centered with no margins, so the exit translations are measured from the center
                // of the decor view.
                layoutParams.gravity = Gravity.CENTER;

                mVideoView.setLayoutParams(layoutParams);
            }
        });

        mFulltoNormalSet.setDuration(300);
        mFulltoNormalSet.play(objectAnimator);
        mFulltoNormalSet.play(animatorTransX);
        mFulltoNormalSet.play(animatorTransY);
        mFulltoNormalSet.start();
        mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Puts the view back into its old parent at the saved index with the saved params,
                // then restores the translations recorded on entry.
                mAnimationRunning = false;
                if (mLayoutParams == null) {
                    // Fallback when no params were recorded: centered pre-fullscreen size.
                    mLayoutParams = new FrameLayout.LayoutParams(mWidth, mHeight);
                    ((FrameLayout.LayoutParams) mLayoutParams).gravity = Gravity.CENTER;
                }
                mDecorView.removeView(mVideoView);
                rootView.addView(mVideoView, mIndex, mLayoutParams);
                //恢复全屏前的偏移
                mVideoView.setTranslationX(translationX);
                mVideoView.setTranslationY(translationY);
                mVideoView.requestLayout();
                mIsFullScreen = false;
                if (mKeyBackController != null) {
                    mKeyBackController.removeListener(LazLivePlayerController.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Calls Display.getRealMetrics through reflection and returns its height. Any exception is
     * printed and 0 is returned. The context must be an Activity.
     */
    public static int getRealHeightInPx(Context context) {
        WindowManager manager = ((Activity) context).getWindowManager();
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int realHeight = 0;
        try {
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * 横屏时视频的宽度：API 18 取屏幕高度，更低版本减去状态栏高度，更高版本取屏幕真实高度
     *
     * @param activity
     * @return int width
     */
    public static int getVideoWidthInLandscape(Activity activity) {
        // The result is used as the view's landscape width.
        if (Build.VERSION.SDK_INT == 18) {
            return getScreenHeight(activity);
        } else if (Build.VERSION.SDK_INT < 18) {
            return getScreenHeight(activity) - getStatusBarHeight(activity);
        }
        return getRealHeightInPx(activity);
    }

    /**
     * Height of the default display as reported by Display.getHeight.
     */
    public static int getScreenHeight(Activity activity) {
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * Reads the platform's status_bar_height dimension; 0 is returned when the resource is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Width counterpart of getRealHeightInPx: it also returns 0 on any reflection failure and also
     * needs an Activity context.
     */
    public static int getRealWidthInPx(Context context) {
        WindowManager manager = ((Activity) context).getWindowManager();
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int realWidth = 0;
        try {
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
            realWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realWidth;
    }

    /**
     * 隐藏或显示系统UI界面（状态栏和导航栏）
     *
     * @param peekView
     * @param visible true 显示，false 隐藏
     */
    private void setSystemBarsVisibility(View peekView, boolean visible) {
        // Acts only above API 18 and with a view. Showing sets the flags to 0; hiding sets
        // fullscreen, hide navigation and sticky immersive. The whole flag value is replaced, so
        // other UI visibility flags on the view are cleared.
        if (Build.VERSION.SDK_INT > 18 && peekView != null) {
            int currentSystemUI = peekView.getSystemUiVisibility();
            int visibility = visible ? 0 : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (visibility != currentSystemUI) {
                peekView.setSystemUiVisibility(visibility);
            }
        }
    }

    /**
     * 全屏切换监听事件
     */
    public interface ToggleScreenListener {
        /**
         * @return true表示已自行处理全屏
         */
        boolean toFullScreen();

        /**
         * @return true表示已自行处理退出全屏
         */
        boolean toNormalScreen();
    }

    /**
     * 播放进度监听
     */
    public interface PlayProgressListener {
        /**
         * Receives the current playback position in milliseconds, only when it changed and no drag
         * is in progress.
         */
        void onPlayProgress(int pos);
    }
}
