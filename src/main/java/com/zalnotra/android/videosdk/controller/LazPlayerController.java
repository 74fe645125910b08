/*
 * Binds an on-screen control overlay to a wrapped video view and keeps it in step with player
 * callbacks. It also moves that view into full-screen and floating-window layouts. Player events
 * (prepared, start, pause, info, error, completion) set a playing state. Every UI change is posted
 * as a Handler message, so one pass of handleUpdateUI redraws the overlay from that state and the
 * tapped/untapped display mode. The same Handler polls playback position every 700 ms for the bars
 * and hides tapped controls after 3 s. A holder must be set through setControllerHolder or
 * setDefaultControllerHolder before anything is drawn, since only init creates the Handler;
 * full-screen and float mode share the saved parent, index, size and translation fields used to
 * put the view back.
 */
package com.zalnotra.android.videosdk.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.utils.LazDeviceUtil;
import com.zalnotra.android.videosdk.R;
import com.zalnotra.android.videosdk.holder.ControllerHolder;
import com.zalnotra.android.videosdk.widget.LazVideoView;
import com.zalnotra.core.view.LoadingBar;
import com.taobao.taobaoavsdk.widget.extra.KeyBackController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.VideoViewConfig;

import java.lang.reflect.Method;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements the player, seek bar and back-key callbacks itself, so one instance is registered
 * with the video view for six event kinds and also serves as its own Handler callback.
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class LazPlayerController implements Handler.Callback, SeekBar.OnSeekBarChangeListener,
    KeyBackController.OnBackKeyListener, TaoLiveVideoView.OnPauseListener,
    TaoLiveVideoView.OnStartListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener{

  private static final String TAG = "LazPlayerController";

  /**
   * Playing states read by handleUpdateUI; STATE_INIT is the start value, and STATE_PAUSED
   * replaces it when the constructor gets hasToken.
   */
  public static final int STATE_LOADING = 1;
  public static final int STATE_PLAYING = 2;
  public static final int STATE_PAUSED = 3;
  public static final int STATE_STOPPED = 4;
  public static final int STATE_ERROR = 5;
  public static final int STATE_INIT = 6;
  public static final int STATE_PREPARING = 7;

  /**
   * MODE_TAPPED shows the top and bottom control bars, MODE_UNTAPPED only the thin bottom progress
   * bar; tapped mode reverts through MSG_VIDEOVIEW_UNTAP 3 s after the last interaction.
   */
  public static final int MODE_TAPPED = 1;
  public static final int MODE_UNTAPPED = 2;

  /**
   * Handler message codes dispatched in handleMessage: position polling, the untap timeout and a
   * coalesced overlay redraw.
   */
  public static final int MSG_UPDATE_SEEKBAR_PROGRESS = 1;
  public static final int MSG_VIDEOVIEW_UNTAP = 2;
  public static final int MSG_VIDEOVIEW_UPDATEUI = 3;

  /**
   * Delay in milliseconds between position polls in updateSeekBarProgress.
   */
  public static final int UPDATE_PROGRESS_TIME = 700;

  private Context mContext;
  private ControllerHolder mControllerHolder;
  /**
   * Created lazily in watchTimer on the thread that runs init. Until then, and after destroy, it
   * is null and every post or removal through sendMsgDelay and removeMsg is ignored.
   */
  private Handler mHandler;

  private LazVideoView mLazVideoView;
  private TaoLiveVideoView mTaoVideoView;
  /**
   * Set only by setDefaultControllerHolder; this inflated overlay is what removeControllerView and
   * destroy take out of the video view.
   */
  private View mDefaultControllerView;
  private OnErrorListener mErrorListener;

  private TapListener mTapListener;
  private ToggleScreenListener mToggleScreenListener;
  private PlayProgressListener mPlayProgressListener;
  private OnSeekListener mSeekListener;

  /**
   * True while the user drags the seek bar, so updateSeekBarProgress does not overwrite the thumb
   * and time label with the player position.
   */
  private boolean mIsSeekBarOnChange = false;

  /**
   * True when the overlay was inflated here rather than supplied; it stops a second inflation and
   * decides whether destroy removes the overlay or only hides it.
   */
  private boolean mIsDefaultController = false;

  /**
   * Whether it is full screen
   */
  private boolean mIsFullScreen = false;
  /**
   * Holds two things in turn: the last polled position in ms, used to skip unchanged polls, and
   * during a drag the seek target computed from the thumb.
   */
  private int newPosition = 0;

  private int mDisplayMode = MODE_UNTAPPED;
  private int mPlayingState = STATE_INIT;

  /**
   * Toggle button text: mNormalResId is shown while in full screen, mFullscreenResId otherwise.
   */
  private int mNormalResId = R.string.video_normalscreen;
  private int mFullscreenResId = R.string.video_fullscreen;

  /**
   * Decides whether clicks on the video flip the display mode, and whether tapped mode shows the
   * bottom bar or keeps the thin progress bar.
   */
  private boolean mEnableTap = true;
  /**
   * Read through isTopIconShow only when tapped mode sets the top bar's visibility.
   */
  private boolean  mShowTop = true;


  /**
   * Handles the back key while in full screen
   */
  private KeyBackController mKeyBackController;
  /**
   * Receiver for network connectivity changes
   */
  private BroadcastReceiver mNetworkReceiver;
  /**
   * Type of the last connected network
   */
  private int mLastNetworkType =-1;
  /**
   * Whether it is connected
   */
  private boolean mIsConnected = false ;

  /**
   * Same as the three-argument form with hasToken false.
   */
  public LazPlayerController(Context context, @NonNull LazVideoView lazVideoView){
   this(context,lazVideoView,false);
  }

  /**
   * Registers this instance for six player callbacks. Back-key handling and the connectivity
   * receiver are set up only when the context is an Activity; otherwise mKeyBackController and
   * mNetworkReceiver stay null. No Handler is created here, so refreshUI calls made before a
   * holder is set have no effect.
   */
  public LazPlayerController(Context context, @NonNull LazVideoView lazVideoView,boolean hasToken){
    Log.i(TAG,this+"\thasToken:"+hasToken);
    mContext = context;
    mLazVideoView = lazVideoView;
    mTaoVideoView = mLazVideoView.getVideoView();
    mTaoVideoView.registerOnCompletionListener(this);
    mTaoVideoView.registerOnErrorListener(this);
    mTaoVideoView.registerOnPreparedListener(this);
    mTaoVideoView.registerOnStartListener(this);
    mTaoVideoView.registerOnPauseListener(this);
    mTaoVideoView.registerOnInfoListener(this);
    if(context instanceof Activity) {
      mKeyBackController = new KeyBackController((Activity) context);
      mKeyBackController.addListener(this);
      Log.i(TAG, "registerKeyBackEventListener done");

      mNetworkReceiver = new NetworkBroadcastReceiver();
      // A registration failure is logged and construction carries on without network-change
      // pausing.
      try{
        mContext.registerReceiver(mNetworkReceiver,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      }catch (Exception e){
        Log.e(TAG, "registerReceiver exp:" + e);
      }
      Log.i(TAG, "registerReceiver done");
    }

    // With hasToken the first onStart counts as a resume from pause, so it goes straight to
    // STATE_PLAYING and hides the cover instead of passing through STATE_PREPARING.
    if(hasToken)
    {
      mPlayingState = STATE_PAUSED;
    }
  }

  @Override
  public boolean onBackKeyDown(KeyEvent e) {
    // Consumes back presses while a screen animation runs so the view is not moved mid-animation.
    // In full screen it returns to normal size through the rotating path; otherwise it leaves the
    // key to the activity.
    if(mAnimationRunning) {
      return true;
    }
    if (mIsFullScreen) {
      toggleScreen(false);
      return true;
    }
    return false;
  }

  /**
   * Takes effect on the next redraw; only the toggle button text in tapped mode reads these ids.
   */
  public void setToggleScreenButton(int normalResId,int fullScreenResId){
    mNormalResId = normalResId;
    mFullscreenResId = fullScreenResId;
  }

  /**
   * Overrides the state from outside and schedules a redraw; the next player callback can replace
   * the state again.
   */
  public void updateState(int state) {
    mPlayingState = state;
    refreshUI();
  }

  /**
   * Runs only from the Handler. It first forces the overlay visible and on top and hides the
   * loading bar. INIT shows only the play button and PREPARING only the loading bar, both
   * returning early, so display mode is ignored for them. For other states the display mode sets
   * the bars, then the state switch adjusts them: LOADING swaps the button for the loading bar,
   * while STOPPED and ERROR force the button visible with their icon and zero the bars through
   * resetViewState.
   */
  private void handleUpdateUI(){
    Log.i(TAG,this+"\thandleUpdateUI mPlayingState:"+mPlayingState);
    if (!isVisible()) {
      showController();
    }
    if (mDefaultControllerView != null) {
      mDefaultControllerView.bringToFront();
      mDefaultControllerView.requestLayout();
    }

    mControllerHolder.loadingBar.setVisibility(View.INVISIBLE);

    if(mPlayingState == STATE_INIT){
      mControllerHolder.progressBarBottom.setVisibility(View.INVISIBLE);
      mControllerHolder.controllerTop.setVisibility(View.INVISIBLE);
      mControllerHolder.controllerBottom.setVisibility(View.INVISIBLE);
      mControllerHolder.playOrPauseButton.setVisibility(View.VISIBLE);
      mControllerHolder.playOrPauseButton.setText(mControllerHolder.startResId);
      return;
    }

    if(mPlayingState == STATE_PREPARING){
      mControllerHolder.progressBarBottom.setVisibility(View.INVISIBLE);
      mControllerHolder.playOrPauseButton.setVisibility(View.INVISIBLE);
      mControllerHolder.controllerTop.setVisibility(View.INVISIBLE);
      mControllerHolder.controllerBottom.setVisibility(View.INVISIBLE);
      mControllerHolder.loadingBar.setVisibility(View.VISIBLE);
      return;
    }

    switch(mDisplayMode){
      case MODE_TAPPED:
        // With tap enabled, tapped mode shows the full bottom bar and hides the thin progress bar;
        // with tap disabled the thin bar stays and the bottom bar is hidden.
        mControllerHolder.progressBarBottom.setVisibility(mEnableTap?View.INVISIBLE:View.VISIBLE);
        mControllerHolder.playOrPauseButton.setVisibility(View.VISIBLE);
        mControllerHolder.controllerTop.setVisibility(isTopIconShow()?View.VISIBLE:View.INVISIBLE);
        mControllerHolder.controllerBottom.setVisibility(mEnableTap?View.VISIBLE:View.INVISIBLE);
        mControllerHolder.toggleScreenButton.setText(mIsFullScreen ? mNormalResId : mFullscreenResId);
        // The button shows the unmute icon while the video is muted and the mute icon otherwise.
        mControllerHolder.mute.setText(mLazVideoView.isMute()?mControllerHolder.unmuteResId:mControllerHolder.muteResId);
        break;
      case MODE_UNTAPPED:
        mControllerHolder.progressBarBottom.setVisibility(View.VISIBLE);
        mControllerHolder.playOrPauseButton.setVisibility(View.INVISIBLE);
        mControllerHolder.controllerTop.setVisibility(View.INVISIBLE);
        mControllerHolder.controllerBottom.setVisibility(View.INVISIBLE);
        break;
    }

    switch (mPlayingState) {
      case STATE_LOADING:
        mControllerHolder.loadingBar.setVisibility(View.VISIBLE);
        mControllerHolder.playOrPauseButton.setVisibility(View.INVISIBLE);
        break;
      case STATE_PLAYING:
        mControllerHolder.playOrPauseButton.setText(mControllerHolder.pauseResId);
        break;
      case STATE_PAUSED:
        mControllerHolder.playOrPauseButton.setText(mControllerHolder.startResId);
        break;
      case STATE_STOPPED:
        mControllerHolder.playOrPauseButton.setVisibility(View.VISIBLE);
        mControllerHolder.playOrPauseButton.setText(mControllerHolder.stopResId);
        resetViewState();
        break;
      case STATE_ERROR:
        mControllerHolder.playOrPauseButton.setVisibility(View.VISIBLE);
        mControllerHolder.playOrPauseButton.setText(mControllerHolder.errorResId);
        resetViewState();
        break;
    }
  }

  /**
   * Wires click handlers onto whichever holder is current, sets both bars' maximum to 1000 so
   * progress is in per mille, resets the time labels and starts the timers. It runs again on every
   * holder change.
   */
  private void init() {
    Log.i(TAG,this+"\tinit");
    if (mControllerHolder.playOrPauseButton != null) {
      mControllerHolder.playOrPauseButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Acts on the current state: PLAYING pauses; PAUSED, STOPPED and INIT start; ERROR
          // releases the player before starting again. LOADING and PREPARING only refresh. The new
          // state arrives later through onStart or onPause.
          if(mPlayingState == STATE_PLAYING){
            mLazVideoView.pause();
          }else if(mPlayingState == STATE_PAUSED){
            mLazVideoView.start();
          }else if(mPlayingState == STATE_STOPPED){
            mLazVideoView.start();
          }else if(mPlayingState == STATE_ERROR){
            mLazVideoView.release();
            mLazVideoView.start();
          }else if(mPlayingState == STATE_INIT){
            mLazVideoView.start();
          }
          refreshUI();
          // Each press restarts the 3 s untap countdown so the controls stay up while in use.
          resetUntap();
        }
      });

      if (mLazVideoView.isPlaying()) {
        mControllerHolder.playOrPauseButton.setText(mControllerHolder.pauseResId);
      } else {
        mControllerHolder.playOrPauseButton.setText(mControllerHolder.startResId);
      }
    }

    if(mControllerHolder.toggleScreenButton != null){
      mControllerHolder.toggleScreenButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          toggleScreen(false);
        }
      });
    }

    // A click flips the display mode. Showing the controls starts the untap countdown and hiding
    // them cancels it; enableTap(true) installs the same handler.
    if(mEnableTap) {
      mLazVideoView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mDisplayMode == MODE_UNTAPPED) {
            mDisplayMode = MODE_TAPPED;
            resetUntap();
          } else {
            removeMsg(MSG_VIDEOVIEW_UNTAP);
            mDisplayMode = MODE_UNTAPPED;
          }
          refreshUI();
          if(mTapListener != null){
            mTapListener.onAfterTap();
          }
        }
      });
    }


    if(mControllerHolder.seekBar != null){
      mControllerHolder.seekBar.setOnSeekBarChangeListener(this);
      // The scale of 1000 matches updateSeekBarProgress and onProgressChanged, which convert
      // between per mille and milliseconds.
      mControllerHolder.seekBar.setMax(1000);
    }
    if(mControllerHolder.progressBarBottom != null){
      mControllerHolder.progressBarBottom.setMax(1000);
    }
    if(mControllerHolder.currentTimeTv != null){
      mControllerHolder.currentTimeTv.setText(mContext.getString(R.string.video_defaulttime));
    }
    if(mControllerHolder.totalTimeTv != null){
      mControllerHolder.totalTimeTv.setText(mContext.getString(R.string.video_defaulttime));
    }

    // Needs a mute view in the holder; flips the video's mute flag and redraws the icon.
    mControllerHolder.mute.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isMuted = mLazVideoView.isMute();
        mLazVideoView.setMute(!isMuted);
        refreshUI();
        resetUntap();
      }
    });

    // In full screen, back returns to normal size; otherwise it finishes the host activity and
    // swallows the exception when the context is not an Activity.
    mControllerHolder.back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mIsFullScreen){
          toggleScreen(false);
        }else{
          try{
            ((Activity)mContext).finish();
          }catch (Exception e){
            //Quiet
          }
        }
      }
    });

    // In full screen, each regain of window focus hides the system bars on the decor view again;
    // before the first full-screen entry mDecorView is null and the call does nothing.
    mLazVideoView.setFocusListener(new LazVideoView.FocusListner() {
      @Override
      public void handleFocus(boolean hasFocus) {
        if(hasFocus && isFullScreen()){
          setSystemBarsVisibility(mDecorView,false);
        }
      }
    });

    // Creates the Handler on the first call, so the refreshUI after it is the first one that
    // actually posts.
    watchTimer();
    refreshUI();
  }


  /**
   * Also restarts the untap countdown unless paused, so MODE_TAPPED shows controls that hide again
   * after 3 s.
   */
  public void setDisplayMode(int mode){
   this.mDisplayMode = mode;
   resetUntap();
   refreshUI();
  }

  /**
   * Disabling tap removes the click listener, makes the video non-clickable, cancels the untap
   * timer and forces untapped mode, so the thin progress bar shows.
   */
  public void enableTap(boolean enableTap){
    mEnableTap = enableTap;
    if(enableTap){
      mLazVideoView.setClickable(true);
      mLazVideoView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mDisplayMode == MODE_UNTAPPED) {
            mDisplayMode = MODE_TAPPED;
            resetUntap();
          } else {
            removeMsg(MSG_VIDEOVIEW_UNTAP);
            mDisplayMode = MODE_UNTAPPED;
          }
          refreshUI();
          if(mTapListener != null){
            mTapListener.onAfterTap();
          }
        }
      });
    }else{
      mLazVideoView.setOnClickListener(null);
      mLazVideoView.setClickable(false);
      removeMsg(MSG_VIDEOVIEW_UNTAP);
      mDisplayMode = MODE_UNTAPPED;
      refreshUI();
    }
  }

  public void showTopIcon(boolean show){
    mShowTop = show;
  }

  private boolean isTopIconShow(){
    return mShowTop;
  }

  public void setToggleScreenListener(ToggleScreenListener listener){
    mToggleScreenListener = listener;
  }

  public void setOnErrorListener( OnErrorListener listener){
    mErrorListener = listener;
  }

  public void setPlayProgressListener(PlayProgressListener listener){
      mPlayProgressListener = listener;
  }

  public void setTapListener(TapListener listener){
    mTapListener = listener;
  }

  /**
   * Null is ignored. Otherwise it removes the default overlay if one was added, then runs init
   * against the new holder, which must already hold every view init and handleUpdateUI use.
   */
  public void setControllerHolder(ControllerHolder controllerHolder) {
    if(controllerHolder != null){
      removeControllerView();
      mControllerHolder = controllerHolder;
      mIsDefaultController = false;
      init();
    }
  }

  /**
   * Remove the background of seekBar
   */
  public void hideSeekBarBackground() {
    // Does nothing before a holder is set.
    if(mControllerHolder != null){
      mControllerHolder.controllerBottom.setBackground(null);
    }
  }


  /**
   * Inflates the bundled layout, binds each view into a new holder with the bundled icon strings,
   * adds it over the video view so it fills it, then runs init. Repeat calls return early while
   * the default overlay is in use.
   */
  public void setDefaultControllerHolder() {
    if(mIsDefaultController){
      return;
    }
    // Inflated with the application context and no parent; it is attached below with explicit
    // MATCH_PARENT params.
    mDefaultControllerView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.player_controller, null, false);

    mControllerHolder = new ControllerHolder();

    mControllerHolder.controllerLayout = mDefaultControllerView.findViewById(R.id.video_controller_layout);
    mControllerHolder.controllerBottom = mDefaultControllerView.findViewById(R.id.video_controller_bottom);
    mControllerHolder.controllerTop = mDefaultControllerView.findViewById(R.id.video_controller_top);

    mControllerHolder.playOrPauseButton = (IconFontTextView) mDefaultControllerView.findViewById(R.id.video_controller_play_btn);
    mControllerHolder.currentTimeTv = (TextView) mDefaultControllerView.findViewById(R.id.video_controller_current_time);
    mControllerHolder.totalTimeTv = (TextView) mDefaultControllerView.findViewById(R.id.video_controller_total_time);

    mControllerHolder.seekBar = (SeekBar) mDefaultControllerView.findViewById(R.id.video_controller_seekBar);
    mControllerHolder.progressBarBottom = (ProgressBar) mDefaultControllerView.findViewById(R.id.video_controller_progressBar_bottom);
    mControllerHolder.toggleScreenButton = (IconFontTextView) mDefaultControllerView.findViewById(R.id.video_controller_fullscreen);
    mControllerHolder.back = (IconFontTextView)mDefaultControllerView.findViewById(R.id.video_controller_back);
    mControllerHolder.mute = (IconFontTextView)mDefaultControllerView.findViewById(R.id.video_controller_mute);

    mControllerHolder.loadingBar = (LoadingBar) mDefaultControllerView.findViewById(R.id.video_controller_loading_bar);
    mControllerHolder.pauseResId = R.string.video_pause;
    mControllerHolder.startResId = R.string.video_play;
    mControllerHolder.stopResId = R.string.video_stop;
    mControllerHolder.errorResId = R.string.video_error;
    mControllerHolder.fullscreenResId = R.string.video_fullscreen;
    mControllerHolder.unFullscreenResId = R.string.video_normalscreen;
    mControllerHolder.muteResId = R.string.video_mute;
    mControllerHolder.unmuteResId = R.string.video_unmute;

    mTaoVideoView.addView(mDefaultControllerView,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    mIsDefaultController = true;
    init();
  }

  /**
   * Reports the layout container's visibility; false when no holder or container is set.
   */
  public boolean isVisible() {
    if(mControllerHolder == null)
      return false;

    if(mControllerHolder.controllerLayout != null ){
      return mControllerHolder.controllerLayout.getVisibility() == View.VISIBLE;
    }else {
      return false;
    }
  }

  /**
   * Only the default overlay is removed; a supplied holder's views are left in place.
   */
  public void removeControllerView() {
    if(mIsDefaultController && mDefaultControllerView != null){
      mTaoVideoView.removeView(mDefaultControllerView);
    }
  }

  /**
   * Sets the flag alone, without moving the view or redrawing.
   */
  public void setFullScreen(boolean fullScreen) {
    this.mIsFullScreen = fullScreen;
  }

  public boolean isFullScreen() {
    return mIsFullScreen;
  }

  public boolean isTapped(){
    return mDisplayMode == MODE_TAPPED;
  }

  public void showController() {
    if (mControllerHolder != null && mControllerHolder.controllerLayout != null) {
      mControllerHolder.controllerLayout.setVisibility(View.VISIBLE);
    }
  }

  public void hideController(){
    if (mControllerHolder != null && mControllerHolder.controllerLayout != null) {
      mControllerHolder.controllerLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Polls the player and reschedules itself every 700 ms until stopTimer or destroy removes it.
   * During a drag, or when the position has not moved since the last poll, it skips the update but
   * still reschedules. Position becomes per mille of duration, rounded up: 30000 ms of 120000
   * gives 250. Buffer percent 0–100 is scaled by ten to the same 0–1000 range. Both stay 0 while
   * duration is zero or less.
   */
  private void updateSeekBarProgress() {
    if(mControllerHolder == null || mTaoVideoView == null || mHandler == null){
      return;
    }
    int currentPos = mTaoVideoView.getCurrentPosition();
    if(!mIsSeekBarOnChange && (currentPos != newPosition)) {
      newPosition = currentPos;
      int totalTime = mTaoVideoView.getDuration();
      int position = 0;
      int percent = 0;
      if (totalTime > 0) {
        position = (int) Math.ceil(currentPos * 1.0f / totalTime * 1000);
        percent = mTaoVideoView.getBufferPercentage();
      }
      if(mControllerHolder.totalTimeTv != null){
        mControllerHolder.totalTimeTv.setText(stringForTime(totalTime));
      }
      if(mControllerHolder.currentTimeTv != null){
        mControllerHolder.currentTimeTv.setText(stringForTime(currentPos));
      }

      if (mControllerHolder.seekBar != null) {
        mControllerHolder.seekBar.setProgress(position);
        mControllerHolder.seekBar.setSecondaryProgress(percent * 10);
      }
      if (mControllerHolder.progressBarBottom != null) {
        mControllerHolder.progressBarBottom.setProgress(position);
        mControllerHolder.progressBarBottom.setSecondaryProgress(percent * 10);
      }
      if(mPlayProgressListener != null){
        mPlayProgressListener.onPlayProgress(currentPos);
      }
    }
    sendMsgDelay(MSG_UPDATE_SEEKBAR_PROGRESS,UPDATE_PROGRESS_TIME);
  }

  /**
   * Defaults to the rotating animation.
   */
  public void toggleScreen(boolean silently){
      toggleScreen(silently,true);
  }

  /**
   * Flips mIsFullScreen first, then animates unless silently is true or a ToggleScreenListener
   * returns true to say it handled the change. In every case the overlay is redrawn and the untap
   * countdown restarted. If entering fails to prepare, the full-screen helpers set the flag back
   * to false; when leaving, it stays false.
   */
  public void toggleScreen(boolean silently, boolean useRotation) {
    if(mControllerHolder == null){
      return;
    }

    if(mIsFullScreen){
      mIsFullScreen = false;
      if(!silently){
        if (mToggleScreenListener == null || !mToggleScreenListener.toNormalScreen()) {
          if(useRotation){
            toNormalScreenWithRotate();
          }else{
            toNormalScreen();
          }
        }
      }
    }else {
      mIsFullScreen = true;
      if(!silently){
        if (mToggleScreenListener == null || !mToggleScreenListener.toFullScreen()) {
          if(useRotation){
            toFullScreenWithRotate();
          }else{
            toFullScreen();
          }
        }
      }
    }
    refreshUI();
    resetUntap();
  }


  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Keeps the controls up during a drag by cancelling the untap timeout; onStopTrackingTouch
    // restarts it.
    removeMsg(LazPlayerController.MSG_VIDEOVIEW_UNTAP);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if(fromUser) {
      mIsSeekBarOnChange = true;
      newPosition = (int) (mTaoVideoView.getDuration() * (progress / (float) 1000));
      if(mControllerHolder.currentTimeTv != null){
        mControllerHolder.currentTimeTv.setText(stringForTime(newPosition));
      }
    }
  }

  public void setOnSeekListener(OnSeekListener seekListener){
     mSeekListener = seekListener;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    int duration = mTaoVideoView.getDuration();
    Log.i(TAG,this+"\tduration:"+duration+", newPosition:"+newPosition);
    if(duration > 0 && newPosition >= duration){
       newPosition = duration;
    }
    mLazVideoView.seekTo(newPosition);
    mIsSeekBarOnChange = false;
    resetUntap();
    if(mSeekListener != null){
      mSeekListener.onSeek(newPosition);
    }
  }

  @Override
  public void onCompletion(IMediaPlayer iMediaPlayer) {
    Log.i(TAG,this+"\tonCompletion");
    resetViewState();
    if (!mLazVideoView.isLooping()) {
      mLazVideoView.showCover(true);
      mPlayingState = STATE_STOPPED;
      refreshUI();
    } else {
      sendMsgDelay(MSG_UPDATE_SEEKBAR_PROGRESS,UPDATE_PROGRESS_TIME);
    }
  }

  @Override
  public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
    Log.i(TAG,this+"\tonError what:"+what);
    resetViewState();
    mPlayingState =  STATE_ERROR;
    if(mErrorListener != null){
      mErrorListener.onError();
    }
    refreshUI();
    return false;
  }

  @Override
  public void onPrepared(IMediaPlayer iMediaPlayer) {
    Log.i(TAG,this+"\tonPrepared");
    mPlayingState = STATE_PREPARING;
    refreshUI();
  }

  @Override
  public void onStart(IMediaPlayer iMediaPlayer) {
    Log.i(TAG,this+"\tonStart playingstate:"+mPlayingState);
    if(mPlayingState == STATE_PAUSED || mPlayingState == STATE_PLAYING || mPlayingState == STATE_STOPPED){
      mPlayingState = STATE_PLAYING;
      mLazVideoView.showCover(false);
    }else{
      mPlayingState = STATE_PREPARING;
    }
    refreshUI();
    watchTimer();
  }

  @Override
  public void onPause(IMediaPlayer iMediaPlayer) {
    Log.i(TAG,this+"\tonPause");
    mPlayingState = STATE_PAUSED;
    refreshUI();
    stopTimer();
  }

  @Override
  public boolean onInfo(IMediaPlayer mp, long what, long extra, long info_arg3, Object obj) {
    Log.i(TAG,this+"\tonInfo:"+what);
    switch ((int)what) {
      case 701:
        mPlayingState = STATE_LOADING;
        break;
      case 702:
        mLazVideoView.showCover(false);
        if(mLazVideoView.isPlaying()){
          mPlayingState = STATE_PLAYING;
        }else{
          mPlayingState = STATE_PAUSED;
        }
        break;
      case 3:
        mPlayingState = STATE_PLAYING;
        mLazVideoView.showCover(false);
        break;
      default:
        break;
    }
    refreshUI(200l);
    return true;
  }

  /**
   * Also stops both timers, so callers that want polling must restart it, as onCompletion does for
   * looping clips and onStart does through watchTimer.
   */
  public void resetViewState() {
    if(mControllerHolder == null){
      return;
    }
    stopTimer();
    newPosition = 0;
    if(mControllerHolder.currentTimeTv != null){
      mControllerHolder.currentTimeTv.setText(stringForTime(0));
    }
    if (mControllerHolder.seekBar != null) {
      mControllerHolder.seekBar.setProgress(0);
      mControllerHolder.seekBar.setSecondaryProgress(0);
    }
    if (mControllerHolder.progressBarBottom != null) {
      mControllerHolder.progressBarBottom.setProgress(0);
      mControllerHolder.progressBarBottom.setSecondaryProgress(0);
    }
  }


  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_UPDATE_SEEKBAR_PROGRESS:
        updateSeekBarProgress();
        break;
      case MSG_VIDEOVIEW_UNTAP:
        mDisplayMode = MODE_UNTAPPED;
        refreshUI();
        if(mTapListener != null){
          mTapListener.onTapExpire();
        }
        break;
      case MSG_VIDEOVIEW_UPDATEUI:
        handleUpdateUI();
        break;
    }
    return false;
  }


  /**
   * Coalesces redraws: removing the pending message first means several calls within one pass of
   * the message loop lead to a single handleUpdateUI.
   */
  private void refreshUI(){
    removeMsg(MSG_VIDEOVIEW_UPDATEUI);
    sendMsgDelay(MSG_VIDEOVIEW_UPDATEUI,0);
  }

  private void refreshUI(long delay){
    removeMsg(MSG_VIDEOVIEW_UPDATEUI);
    sendMsgDelay(MSG_VIDEOVIEW_UPDATEUI,delay);
  }

  /**
   * Stops both timers and nulls the Handler so any later post is ignored. It then unregisters the
   * player and back-key callbacks, removes the default overlay or hides a supplied one, and
   * unregisters the network receiver, logging any failure.
   */
  public synchronized void destroy() {
    stopTimer();
    mHandler = null;
    mTaoVideoView.unregisterOnCompletionListener(this);
    mTaoVideoView.unregisterOnErrorListener(this);
    mTaoVideoView.unregisterOnPreparedListener(this);
    mTaoVideoView.unregisterOnStartListener(this);
    mTaoVideoView.unregisterOnPauseListener(this);
    mTaoVideoView.unregisterOnInfoListener(this);

    if(mKeyBackController != null) {
      mKeyBackController.removeListener(this);
      mKeyBackController = null;
      Log.i(TAG,"unregisterKeyBackEventListener done");
    }
    if(mControllerHolder != null){
      if(mIsDefaultController && mDefaultControllerView != null){
        mTaoVideoView.removeView(mDefaultControllerView);
      }else{
        hideController();
      }
    }

    try {
      mContext.unregisterReceiver(mNetworkReceiver);
    } catch (Exception e) {
      Log.e(TAG, "unregisterReceiver exp:" + e);
    }
    Log.i(TAG, "unregisterReceiver done");
  }

  /**
   * Cancels polling and the untap timeout but leaves a pending redraw in place.
   */
  private void stopTimer() {
    removeMsg(MSG_UPDATE_SEEKBAR_PROGRESS);
    removeMsg(MSG_VIDEOVIEW_UNTAP);
  }

  /**
   * Both delays count from now: the first poll comes after 700 ms and the untap after 3000 ms.
   */
  private void watchTimer(){
    if(mHandler == null){
      mHandler = new Handler(this);
    }
    sendMsgDelay(MSG_UPDATE_SEEKBAR_PROGRESS,UPDATE_PROGRESS_TIME);
    sendMsgDelay(MSG_VIDEOVIEW_UNTAP,3000);
  }

  /**
   * While paused nothing is scheduled, so tapped controls stay visible; otherwise any pending
   * timeout is replaced by a fresh 3 s one.
   */
  private void resetUntap(){
    if(mPlayingState != STATE_PAUSED){
      removeMsg(MSG_VIDEOVIEW_UNTAP);
      sendMsgDelay(MSG_VIDEOVIEW_UNTAP,3000);
    }
  }
  /**
   * Convert the duration to string type
   */
  private String stringForTime(int timeMs) {
    // Whole seconds truncate: 3725000 ms gives 3725 s, shown as 01:02:05, while 65000 ms gives
    // 01:05 because hours are zero.
    int totalSeconds = timeMs / 1000;
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    if (hours > 0) {
      return String.format(Locale.getDefault(),"%02d:%02d:%02d", hours, minutes, seconds);
    } else {
      return String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds);
    }
  }

  /**
   * The activity window's decor view, found once and reused as the layer the video view is moved
   * into for full screen and float mode.
   */
  FrameLayout mDecorView;
  /**
   * Parent the video view had before a move; mIndex and mLayoutParams record its slot there so it
   * can be put back.
   */
  ViewGroup rootView;

  int mIndex;
  /**
   * mWidth and mHeight are the size before a move. mFullHeight is the real screen width, computed
   * once; mFullWidth is the real screen height, measured on each entry.
   */
  int mHeight;
  int mWidth;
  int mFullHeight;
  int mFullWidth;
  /**
   * Set by the prepare helpers and cleared when an animation ends or is cancelled; it blocks a
   * second transition and back presses in the meantime.
   */
  boolean mAnimationRunning;

  ViewGroup.LayoutParams mLayoutParams;
  AnimatorSet mNormaltoFullSet;
  AnimatorSet mFulltoNormalSet;

  /**
   * Translation before a move, restored after returning, since the animations change it.
   */
  float translationX;
  float translationY;

  int[] mNormallocation = new int[2];// screen location of the video view before full screen
  /**
   * Set once the API 18 path has added FLAG_FULLSCREEN during an animation, so the flag is added
   * only once per entry.
   */
  boolean statusBarHide;// Is the status bar hidden


  /**
   * Prepares the full screen animation
   */
  private boolean prepareFullScreen() {
    // Clears the API 18 status-bar marker for the coming animation. The checks below refuse when
    // the view is detached, the context is not an Activity, an animation is running, or the config
    // is missing or has dnu equal to 1.
    statusBarHide = false;
    if(mLazVideoView.getParent() == null || !(mContext instanceof Activity)) {
      return false;
    }

    if(mAnimationRunning){
      return false;
    }
    VideoViewConfig pageConfig = mTaoVideoView.getConfig();
    if (pageConfig == null || pageConfig.dnu == 1) {
      return false;
    }

    mAnimationRunning = true;

    // Records where the view lives now so the normal-screen path can put it back at the same
    // index, with the same params and translation.
    rootView = (ViewGroup) mLazVideoView.getParent();
    mIndex = rootView.indexOfChild(mLazVideoView);
    mLayoutParams = mLazVideoView.getLayoutParams();
    mNormallocation = new int[2];
    mLazVideoView.getLocationOnScreen(mNormallocation);
    translationX = mLazVideoView.getTranslationX();
    translationY = mLazVideoView.getTranslationY();

    if(mDecorView == null){
      mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
    }
    setSystemBarsVisibility(mDecorView,false);

    // On a 1080×1920 screen, mFullHeight becomes 1080 and mFullWidth 1920. A 0 from the reflection
    // lookup leaves mFullHeight to be measured again next time.
    mFullHeight = (mFullHeight == 0 ? getRealWidthInPx(mContext) : mFullHeight);
    mFullWidth = getVideoWidthInLandscape((Activity)mContext);

    mWidth = mLazVideoView.getWidth();
    mHeight = mLazVideoView.getHeight();

    // Re-parents the view into the decor view at its on-screen position, using top-left margins
    // and no gravity, so it looks unmoved before it grows over the window.
    if(mLazVideoView.getParent() != mDecorView){
      rootView.removeView(mLazVideoView);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
      params.gravity = 0;
      params.topMargin = mNormallocation[1];
      params.leftMargin = mNormallocation[0];
      mDecorView.addView(mLazVideoView,params);
    }
    return true;
  }

  private void toFullScreenWithRotate(){
    if(!prepareFullScreen()){
      mIsFullScreen = false;
      return;
    }

    // A 90° turn about the centre swaps the sides, so these shifts put the centre of a view sized
    // mFullWidth×mFullHeight at the screen centre. On 1080×1920 with the view at left 0, top 300:
    // x = (1080−1920)/2 − 0 = −420 and y = (1920−1080)/2 − 300 = 120. The 1920×1080 view then
    // spans left −420 and top 420, so its centre is (540, 960).
    int xTranslationValue = (mFullHeight - mFullWidth) / 2 - mNormallocation[0];
    int yTranslationValue = (mFullWidth - mFullHeight) / 2 - mNormallocation[1];

    // Below API 18 the status bar height is added to the vertical shift.
    if (Build.VERSION.SDK_INT < 18) {
      yTranslationValue += getStatusBarHeight(mContext);
    }

    ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mLazVideoView, "translationX", xTranslationValue);
    ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mLazVideoView, "translationY", yTranslationValue);
    // Rotation and both shifts share the 300 ms duration and run together; the rotation's update
    // listener also grows the layout size.
    final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mLazVideoView, "rotation", 0, 90);

    mNormaltoFullSet = new AnimatorSet();
    mNormaltoFullSet.setDuration(300);
    mNormaltoFullSet.play(rotationAnimator);
    mNormaltoFullSet.play(translationXAnimator);
    mNormaltoFullSet.play(translationYAnimator);

    mNormaltoFullSet.start();

    rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {

        float s = (Float) animation.getAnimatedValue();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Size follows the angle. At 45°, a 1080×608 view heading to 1920×1080 gets width 1080 +
        // 840/2 = 1500 and height 608 + 472/2 = 844. Margins stay at the saved spot, so only
        // translation moves it.
        params.width = (int) (mWidth + (mFullWidth - mWidth) * s / 90);
        params.height = (int) (mHeight + (mFullHeight - mHeight) * s / 90);

        params.topMargin = mNormallocation[1];
        params.leftMargin = mNormallocation[0];
        mLazVideoView.setLayoutParams(params);
        // On API 18 only, the window's full-screen flag is set once the angle passes 20°.
        if (s > 20 && Build.VERSION.SDK_INT == 18 && !statusBarHide) {
          ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          statusBarHide = true;
        }

      }
    });
    mNormaltoFullSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        mAnimationRunning = false;
        mLazVideoView.requestLayout();
        mIsFullScreen = true;
        if(mScreenListener != null){
          mScreenListener.onFullScreenDone();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        mAnimationRunning = false;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
  }

  /**
   * Without rotation the view keeps portrait orientation and grows to the real screen width and
   * height while sliding to the top-left corner.
   */
  private void toFullScreen(){
    if(!prepareFullScreen()){
      mIsFullScreen = false;
      return;
    }

    // Animating translation to 0 serves as a 300 ms clock for the update listener; the value
    // itself only changes the view if it had a translation.
    ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mLazVideoView, "translationX", 0);

    mNormaltoFullSet = new AnimatorSet();
    mNormaltoFullSet.setDuration(300);
    mNormaltoFullSet.play(translationXAnimator);
    mNormaltoFullSet.start();

    // Read just after start; the update listener subtracts it so the fraction runs from 0 to 1.
    final long startTime = translationXAnimator.getCurrentPlayTime();
    translationXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {

        long totalTime = animation.getDuration() ;
        // A linear fraction of elapsed time, not the interpolated value. For a 1080×608 view at
        // top 300 on a 1080×1920 screen, at 0.5 the height is 608 + (1920−608)·0.5 = 1264 and the
        // top margin 300 − 150 = 150.
        float time = (animation.getCurrentPlayTime() - startTime) * 1.0f / totalTime;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.width = (int) (mWidth + (mFullHeight - mWidth) * time);
        params.height = (int) (mHeight + (mFullWidth - mHeight) * time);

        int ctop = mNormallocation[1];
        int cleft = mNormallocation[0];
        params.topMargin = ctop - (int) (ctop * time);
        params.leftMargin = cleft - (int) (cleft * time);
        params.gravity = 0;
        mLazVideoView.setLayoutParams(params);

        // Same API 18 status-bar step as the rotating path, taken after 20% of the time.
        if (time > 0.2 && Build.VERSION.SDK_INT == 18 && !statusBarHide) {
          ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          statusBarHide = true;
        }
      }
    });
    mNormaltoFullSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        Log.i(TAG,"onAnimationStart");
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        {
          // Snaps to the exact full-screen size at the corner, since the last update frame may
          // stop short of fraction 1.
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
          params.width = mFullHeight;
          params.height = mFullWidth;
          int ctop = 0;
          int cleft = 0;
          params.topMargin = ctop;
          params.leftMargin = cleft;
          params.gravity = 0;
          mLazVideoView.setLayoutParams(params);
        }

        mAnimationRunning = false;

        mLazVideoView.requestLayout();
        mIsFullScreen = true;
        if(mScreenListener != null){
          mScreenListener.onFullScreenDone();
        }
        Log.i(TAG,"onAnimationEnd");
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        mAnimationRunning = false;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

  }

  /**
   * Prepares the normal screen animation
   */
  private boolean prepareNormalScreen(){
    // Same refusal checks as prepareFullScreen; on refusal the view keeps its full-screen layout.
    if(mLazVideoView.getParent() == null || !(mContext instanceof Activity)) {
      return false;
    }
    if(mAnimationRunning){
      return false;
    }

    VideoViewConfig pageConfig = mTaoVideoView.getConfig();
    if (pageConfig == null || pageConfig.dnu == 1) {
      return false;
    }
    mAnimationRunning = true;

    // rootView is normally set by prepareFullScreen. Otherwise the current parent is used, and if
    // that is the decor view the end step skips re-parenting.
    if (rootView == null) {
      rootView = (ViewGroup) mLazVideoView.getParent();
    }
    mFullHeight = (mFullHeight == 0 ? getRealWidthInPx(mContext) : mFullHeight);
    mFullWidth = getVideoWidthInLandscape((Activity) mContext);
    if(mDecorView == null){
      mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
    }

    // Shows the system bars by setting SYSTEM_UI_FLAG_VISIBLE on the decor view; on API 18 it also
    // clears the window's full-screen and no-limits flags.
    setSystemBarsVisibility(mDecorView,true);

    if (Build.VERSION.SDK_INT == 18) {
      WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      ((Activity) mContext).getWindow().setAttributes(attrs);
      ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }
    return true;
  }

  /**
   * Reverses the rotating entry: rotation and both translations return to 0, while size shrinks
   * with the angle from mFullWidth×mFullHeight to the saved mWidth×mHeight.
   */
  private void toNormalScreenWithRotate(){
    if(!prepareNormalScreen()){
      return;
    }

    ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mLazVideoView, "translationX", 0);
    ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mLazVideoView, "translationY", 0);

    mFulltoNormalSet = new AnimatorSet();
    ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mLazVideoView, "rotation", 0);
    rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {

        float s = (Float) animation.getAnimatedValue();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        params.width = (int) (mWidth + (mFullWidth - mWidth) * s / 90);
        params.height = (int) (mHeight + (mFullHeight - mHeight) * s / 90);

        params.leftMargin = mNormallocation[0];
        params.topMargin = mNormallocation[1];

        mLazVideoView.setLayoutParams(params);
      }
    });
    mFulltoNormalSet.setDuration(300);
    mFulltoNormalSet.play(rotationAnimator);
    mFulltoNormalSet.play(translationXAnimator);
    mFulltoNormalSet.play(translationYAnimator);
    mFulltoNormalSet.start();

    mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        mAnimationRunning = false;
        // Re-inserts the view at its old index with new centred FrameLayout params of the saved
        // size, not the params saved on entry, then restores the saved translation.
        mLayoutParams = new FrameLayout.LayoutParams(mWidth, mHeight);
        ((FrameLayout.LayoutParams) mLayoutParams).gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        if (mDecorView != rootView)  {
          mDecorView.removeView(mLazVideoView);
          rootView.addView(mLazVideoView, mIndex, mLayoutParams);
        }
        mLazVideoView.setTranslationX(translationX);
        mLazVideoView.setTranslationY(translationY);
        mLazVideoView.requestLayout();
        mIsFullScreen = false;

        if(mScreenListener != null){
          mScreenListener.onNormalScreenDone();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        mAnimationRunning = false;

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * 转为正常
   */
  private void toNormalScreen() {
    // Reverses toFullScreen with the same time fraction: size shrinks from full to the saved size
    // and margins grow from 0 to the saved screen location. At 0.5 with a saved top of 300, the
    // margin is 150.
    if(!prepareNormalScreen()){
      return;
    }

    ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mLazVideoView, "translationX", 0);

    mFulltoNormalSet = new AnimatorSet();
    mFulltoNormalSet.setDuration(300);
    mFulltoNormalSet.play(translationXAnimator);
    mFulltoNormalSet.start();

    final long startTime = translationXAnimator.getCurrentPlayTime();
    translationXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {

        long totalTime = animation.getDuration();
        float time = (animation.getCurrentPlayTime() - startTime) * 1.0f / totalTime;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.width = mFullHeight - (int) ((mFullHeight - mWidth) * time);
        params.height = mFullWidth - (int) ((mFullWidth - mHeight) * time);

        int ctop = mNormallocation[1];
        int cleft = mNormallocation[0];

        params.topMargin = (int) (ctop * time);
        params.leftMargin = (int) (cleft * time);
        params.gravity = 0;
        mLazVideoView.setLayoutParams(params);
      }
    });
    mFulltoNormalSet.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        {
          mAnimationRunning = false;
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
          params.width = mWidth;
          params.height = mHeight;
          int ctop = mNormallocation[1];
          int cleft = mNormallocation[0];
          params.topMargin = ctop;
          params.leftMargin = cleft;
          params.gravity = 0;
          mLazVideoView.setLayoutParams(params);
          // Puts the view back with the layout params saved in prepareFullScreen, since this path
          // does not replace them.
          if (mDecorView != rootView) {
            mDecorView.removeView(mLazVideoView);
            rootView.addView(mLazVideoView, mIndex, mLayoutParams);
          }
          mLazVideoView.setTranslationX(translationX);
          mLazVideoView.setTranslationY(translationY);
          mLazVideoView.requestLayout();
          mIsFullScreen = false;

          if(mScreenListener != null){
            mScreenListener.onNormalScreenDone();
          }
        }
      }


      @Override
      public void onAnimationCancel(Animator animation) {
        mAnimationRunning = false;

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

  }

  /**
   * Landscape width equals the real height of the display.
   */
  public static int getVideoWidthInLandscape(Activity activity) {
    return getRealHeightInPx(activity);
  }

  /**
   * Reads the platform's status_bar_height dimension; returns 0 when the resource id is not found.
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
   * Calls Display.getRealMetrics through reflection to get the full display size without
   * subtracting system decorations. Any failure is printed and 0 returned. The context must be an
   * Activity.
   */
  public static int getRealHeightInPx(Context context) {
    int realHeight = 0;
    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    try {
      Class<?> c = Class.forName("android.view.Display");
      Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, metrics);
      realHeight = metrics.heightPixels;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return realHeight;
  }

  /**
   * Width counterpart of getRealHeightInPx, with the same 0 fallback.
   */
  public static int getRealWidthInPx(Context context) {
    int realWidth = 0;
    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    try {
      Class<?> c = Class.forName("android.view.Display");
      Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, metrics);
      realWidth = metrics.widthPixels;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return realWidth;
  }

  public static void setSystemBarsVisibility(View view, boolean visible) {
    setSystemBarsVisibility(view,visible,false);
  }

  /**
   * Hiding builds the flag set: hide navigation and full screen, plus the stable layout flags when
   * fillScreen is set, plus sticky immersive from API 19. Showing replaces all of that with
   * SYSTEM_UI_FLAG_VISIBLE, which also clears flags set elsewhere. The view is updated only when
   * the value differs, and a null view is ignored.
   */
  public static void setSystemBarsVisibility(View view, boolean visible, boolean fillScreen) {
    Log.i(TAG,"setSystemBarsVisibility visible:"+visible+", stable:"+fillScreen);
    if (view != null) {
      int currentVis = view.getSystemUiVisibility();
      int newUIOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

      if(fillScreen){
        newUIOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      }

      if (Build.VERSION.SDK_INT >= 19) {
        newUIOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      }
      if(visible) {
        newUIOptions = View.SYSTEM_UI_FLAG_VISIBLE;
      }
      if (newUIOptions != currentVis) {
        view.setSystemUiVisibility(newUIOptions);
      }
    }
  }
  /**
   * Told when a full-screen or normal-screen animation finishes.
   */
  private ScreenListener mScreenListener;

  public void setScreenListener(ScreenListener screenListener){
    mScreenListener = screenListener;
  }

  /**
   * This class ignores both return values.
   */
  public interface TapListener {
    public boolean onAfterTap();
    public boolean onTapExpire();
  }

  /**
   * Returning true tells toggleScreen the change was handled, which skips the built-in animation;
   * the full-screen flag flips anyway.
   */
  public interface ToggleScreenListener{
    public boolean toNormalScreen();
    public boolean toFullScreen();
  }

  public interface  PlayProgressListener{
      /**
       * Receives the polled position in ms, only when it changed since the last poll.
       */
      public void onPlayProgress(int currentTime);
  }

  public interface ScreenListener{
    public void onFullScreenDone();
    public void onNormalScreenDone();
  }

  public interface OnErrorListener{
    public void onError();
  }

  public interface OnSeekListener{
    /**
     * Receives the clamped seek target in ms.
     */
    public void onSeek(int seekTime);
  }

  /**
   * The pause fires only when the previous broadcast was disconnected and the last connected type
   * was Wi-Fi. A switch between two connected broadcasts is not caught, and the first broadcast,
   * with mLastNetworkType still -1, never pauses. After pausing it shows the tapped controls so
   * the user can resume.
   */
  public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      boolean isConnect = networkInfo != null && networkInfo.isConnected();
      Log.i(TAG,this+"\tonReceive isConnect:"+isConnect);
      if (isConnect) {
        int type = networkInfo.getType();
        // pause when switching from wifi to another network, unless the video is cached
        if(!mIsConnected && mLastNetworkType == ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_WIFI){
          if(mLazVideoView != null) {

            if(mLazVideoView.isHitCache()){
              Log.i(TAG,"isHitCache no need to pause.");
            }else {
              mLazVideoView.pause();
              if(mDisplayMode != MODE_TAPPED){
                setDisplayMode(MODE_TAPPED);
                if(mTapListener != null){
                  mTapListener.onAfterTap();
                }
              }
            }
          }
        }
        // The type is stored only while connected, so a disconnect keeps the earlier type for the
        // next comparison.
        mLastNetworkType = type;
      }
      mIsConnected = isConnect;
    }
  }
  /**
   * Synchronized on the instance like destroy, so these calls and the Handler being nulled are
   * serialized.
   */
  private synchronized void removeMsg(int what){
    if(mHandler != null){
      mHandler.removeMessages(what);
    }
  }

  private synchronized void sendMsgDelay(int what,long time){
    if(mHandler != null){
      mHandler.sendEmptyMessageDelayed(what,time);
    }
  }


  /**
   * Moves the video view into a small floating window on the decor view. It first saves the
   * parent, index, params, translation and size, the same fields full screen uses, so
   * exitFloatMode restores whichever entry ran last. The window follows the video's shape: square
   * 100 dp, landscape 144×81 dp, portrait 81×144 dp, each plus the padding on both sides.
   */
  public void enterFloatMode(int w, int h, int topMargin, int rightMargin){
    Log.i(TAG,"enterFloatMode, videow:"+w+",videoh:"+h);
    LayoutInflater inflater = LayoutInflater.from(mContext);

    // Inflated once and reused by later calls.
    if(windowLayout == null){
      windowLayout = (RelativeLayout) inflater.inflate(R.layout.float_window_player, null);
    }

    final FrameLayout videoLayout = (FrameLayout) windowLayout.findViewById(R.id.float_layout);
    windowLayout.findViewById(R.id.video_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitFloatMode();
      }
    });
    windowLayout.findViewById(R.id.video_close).bringToFront();
    windowLayout.findViewById(R.id.video_close).requestLayout();

    rootView = (ViewGroup) mLazVideoView.getParent();
    mIndex = rootView.indexOfChild(mLazVideoView);
    mLayoutParams = mLazVideoView.getLayoutParams();
    translationX = mLazVideoView.getTranslationX();
    translationY = mLazVideoView.getTranslationY();

    if(mDecorView == null){
      mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
    }

    mWidth = mLazVideoView.getWidth();
    mHeight = mLazVideoView.getHeight();

    int margin = mContext.getResources().getDimensionPixelSize(R.dimen.float_window_padding);

    int windowHeight = 0;
    int windowWidth = 0;

    if(w == h){
      windowHeight = LazDeviceUtil.dp2px(mContext, 100) + margin * 2;
      windowWidth = LazDeviceUtil.dp2px(mContext, 100) + margin * 2;
    }else if(w > h){
      // With 8 px padding and 2 px per dp, a landscape video gets a 288 + 16 = 304 by 162 + 16 =
      // 178 px window.
      windowWidth = LazDeviceUtil.dp2px(mContext, 144) + margin * 2;
      windowHeight = LazDeviceUtil.dp2px(mContext, 81) + margin * 2;
    }else{
      windowWidth = LazDeviceUtil.dp2px(mContext, 81) + margin * 2;
      windowHeight = LazDeviceUtil.dp2px(mContext, 144) + margin * 2;
    }

    // When the view already sits in the decor view, nothing is moved.
    if(mLazVideoView.getParent() != mDecorView){
      rootView.removeView(mLazVideoView);

      mLazVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      videoLayout.addView(mLazVideoView);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowWidth, windowHeight);
      params.gravity = 0;
      params.topMargin = topMargin;
      params.rightMargin = rightMargin;
      mDecorView.addView(windowLayout,params);
    }
  }

  RelativeLayout windowLayout;

  /**
   * Gives the view its saved size, takes it out of the floating container, removes the window and
   * re-inserts the view at its old index with its old params and translation. enterFloatMode must
   * have run first, since windowLayout and rootView come from it.
   */
  public void exitFloatMode(){
    Log.i(TAG,"exitFloatMode");
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    params.width = mWidth;
    params.height = mHeight;
    params.gravity = 0;
    mLazVideoView.setLayoutParams(params);

    if (mDecorView != rootView) {
      ((ViewGroup) windowLayout.findViewById(R.id.float_layout)).removeView(mLazVideoView);
      mDecorView.removeView(windowLayout);
      rootView.addView(mLazVideoView, mIndex, mLayoutParams);
    }
    mLazVideoView.setTranslationX(translationX);
    mLazVideoView.setTranslationY(translationY);
    mLazVideoView.requestLayout();
  }
}
