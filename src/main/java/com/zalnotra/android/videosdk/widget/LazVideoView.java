/*
 * Wraps a TaoLiveVideoView in a frame with a background image and a cover image, and drives it
 * through its own HandlerThread. setVideoParams, start, pause, seekTo, setMute and release become
 * messages handled in order on that thread. handleSetParam works out the video source and config
 * on that thread, hands player init to the UI thread and blocks until it is done. Start, pause and
 * release are posted back to the UI thread; mute and seek are applied from the worker thread.
 * release queues cleanup and a quit, and the next call starts a fresh thread. Player callbacks are
 * passed on to the completion, info and focus listeners.
 */
package com.zalnotra.android.videosdk.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnotra.android.videosdk.model.VideoDataModel;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.utils.CommonUtils;
import com.taobao.adapter.LogAdapter;
import com.taobao.phenix.intf.Phenix;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.VideoViewConfig;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 基于矩形视图的播放器
 */

public class LazVideoView extends FrameLayout implements TaoLiveVideoView.OnPauseListener, TaoLiveVideoView.OnStartListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    private static final String TAG = "LazVideoView";

    /**
     * Passed unchanged to the player's setAspectRatio by setScaleType.
     */
    public static final int SCALE_TYPE_FIT_CENTER = 0;
    public static final int SCALE_TYPE_FIT_XY = 3;

    private TaoLiveVideoView mTaoVideoView;
    private ImageView mBackgroundView;
    private ImageView mCoverView;
    private boolean mIsLoop;

    /**
     * Last mute value handled on the worker thread; a setMute still waiting in the queue is not
     * reflected yet.
     */
    private boolean mIsMute = false;

    private String mVideoId;

    private VideoDataModel mModel;

    private LazVideoViewParams mParams;

    private Context mContext;


    public interface OnCompletionListener {

        void onCompletion();
    }

    public interface OnInfoListener {

        void onInfo(int what);
    }

    public interface FocusListner {
        void handleFocus(boolean hasWindowFocus);
    }

    private OnCompletionListener mOnCompletionListener;
    private OnInfoListener mOnInfoListener;

    /**
     * Codes handed to OnInfoListener.onInfo from the player's start, pause and error callbacks.
     */
    public static final int MEDIA_ACTION_START = 1001;
    public static final int MEDIA_ACTION_PAUSE = 1002;

    private FocusListner mFocusListener;

    public static final int MEDIA_ACTION_ERROR = 1003;

    /**
     * 消息处理
     */
    public static final int MSG_SET_PARAM = 1;
    /**
     * Message codes for PlayHandler. Each public call maps to one; arg1 carries the mute flag or
     * the seek position, and obj carries the params.
     */
    public static final int MSG_START = 2;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_MUTE = 4;
    public static final int MSG_RELEASE = 5;
    public static final int MSG_QUIT = 6;
    public static final int MSG_SEEK = 7;

    /**
     * Created lazily by sendMsg and cleared by release or by MSG_QUIT. Both are read and written
     * under mHandlerLock.
     */
    private PlayHandler mHandler;
    private HandlerThread mThread;
    private Object mHandlerLock = new Object();

    /**
     * handleSetParam waits on this lock on the worker thread until the UI thread signals that
     * player init is done.
     */
    private Object mUILock = new Object();

    public LazVideoView(Context context) {
        this(context, null);
    }

    public LazVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;


        // The background and the cover are added inside the player view in that order, so the
        // cover sits above the background.
        mTaoVideoView = new TaoLiveVideoView(context);
        addView(mTaoVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBackgroundView = new ImageView(context);
        mBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTaoVideoView.addView(mBackgroundView);

        mCoverView = new ImageView(context);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCoverView.setLayoutParams(params);
        mCoverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mTaoVideoView.addView(mCoverView, params);
    }


    /**
     * 开始
     */
    public void start() {
        // Only queues the request. The player starts later on the UI thread, after any parameter
        // setup queued earlier.
        Message message = Message.obtain();
        message.what = MSG_START;
        sendMsg(message);
    }

    /**
     * 暂停
     */
    public void pause() {
        Message message = Message.obtain();
        message.what = MSG_PAUSE;
        sendMsg(message);
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(int position) {
        Message message = Message.obtain();
        message.what = MSG_SEEK;
        message.arg1 = position;
        sendMsg(message);
    }

    public void release() {

        // Holding the lock stops another caller from sending through the old handler between
        // queueing the quit and clearing the fields. After this, the next sendMsg creates a new
        // thread.
        synchronized (mHandlerLock) {
            Message message = Message.obtain();
            message.what = MSG_RELEASE;
            sendMsg(message);

            message = Message.obtain();
            message.what = MSG_QUIT;
            sendMsg(message);

            mHandler = null;
            mThread = null;
        }
    }

    /**
     * 设置为循环播放
     */
    public void setLooping(boolean isLooping) {
        mIsLoop = isLooping;
        // Applied to the player directly on the calling thread, not through the worker thread.
        mTaoVideoView.setLooping(mIsLoop);
    }

    /**
     * 获取循环播放看的状态
     */
    public boolean isLooping() {
        return mIsLoop;
    }

    public ImageView getBackImage() {
        return mBackgroundView;
    }

    public void setMute(boolean mute) {
        Message message = Message.obtain();
        message.what = MSG_MUTE;
        message.arg1 = mute ? 1 : 0;
        sendMsg(message);
    }

    public boolean isMute() {
        return mIsMute;
    }

    /**
     * 设置播放器视频参数
     */
    public void setVideoParams(LazVideoViewParams params) {
        // The worker handles messages in order, so a start queued after this waits until
        // configuration has finished.
        Message message = Message.obtain();
        message.what = MSG_SET_PARAM;
        message.obj = params;
        sendMsg(message);
    }

    /**
     * 获取TaoVideoView原始对象
     */
    public TaoLiveVideoView getVideoView() {
        return mTaoVideoView;
    }

    public String getToken() {
        // Reads and writes the player's config directly rather than through the worker thread;
        // setToken returns the value it was given.
        return mTaoVideoView.getConfig().mToken;
    }

    public String setToken(String token) {
        mTaoVideoView.getConfig().mToken = token;
        return token;
    }

    public int getVideoWidth() {

        // Uses the params width when it is positive, and otherwise the size the player reports; a
        // params width of 0 falls through to the player.
        if (mParams != null && mParams.mVideoWidth > 0) {
            return mParams.mVideoWidth;
        } else if (mTaoVideoView != null) {
            return mTaoVideoView.getVideoWidth();
        }

        return -1;
    }

    public int getVideoHeight() {

        if (mParams != null && mParams.mVideoHeight > 0) {
            return mParams.mVideoHeight;
        } else if (mTaoVideoView != null) {
            return mTaoVideoView.getVideoHeight();
        }

        return -1;
    }

    public void setScaleType(int scaleType) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setAspectRatio(scaleType);
        }

    }

    public boolean isPlaying() {
        return (mTaoVideoView != null)? mTaoVideoView.isPlaying() : false;
    }

    public void showCover(final boolean isShow) {
        // Posted so it runs on the UI thread whatever thread calls it. INVISIBLE keeps the cover's
        // space in the layout, and bringToFront puts it above the other children of the player
        // view.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCoverView != null) {
                    mCoverView.setVisibility(isShow ? VISIBLE : INVISIBLE);
                    mCoverView.bringToFront();
                    mCoverView.requestLayout();
                }
            }
        });

    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {

        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    @Override
    public void onPause(IMediaPlayer mediaPlayer) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(MEDIA_ACTION_PAUSE);
        }
    }

    @Override
    public void onStart(IMediaPlayer mediaPlayer) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(MEDIA_ACTION_START);
        }
    }

    public boolean isHitCache() {
        // Returns false in every case.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(MEDIA_ACTION_ERROR);
        }
        // After notifying the listener, returns true to tell the player the error was handled.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Passes window focus changes to the focus listener, if one is set.
        if (mFocusListener != null) {
            mFocusListener.handleFocus(hasWindowFocus);
        }


    }

    public void setFocusListener(FocusListner listener) {
        mFocusListener = listener;
    }


    /**
     * 获取视频路径
     */
    private void fetchVideoUrl() {
        Log.i(TAG, "fetchVideoData");
        // The model is created once and reused; the caller reads the URL count as soon as this
        // returns.
        if (mModel == null) {
            mModel = new VideoDataModel(null);
        }
        mModel.fetchVideoData(mVideoId, true);
    }

    private void handleSetParam(LazVideoViewParams params) {

        // Runs on the worker thread. Stores the params, works out the source, builds the config
        // and then blocks until the UI thread has applied it.
        mParams = params;

        mVideoId = params.mVideoId;

        String nameSpace = params.mBizId;

        // A missing business id throws on the worker thread after mParams and mVideoId are set,
        // but before the player is touched.
        if (TextUtils.isEmpty(nameSpace)) {
            throw new RuntimeException("bussiness ID not specified.");
        }

        VideoViewConfig config = new VideoViewConfig(nameSpace);

        config.mScenarioType = 2;
        config.dnv = 0;
        config.mPlayerType = 1;
        config.dnu = 2;

        // dnx depends on whether the device runs Lollipop or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            config.dnx = 0;
        } else {
            config.dnx = 1;
        }

        config.dny = 0;
        // 是否弹出wifi去流量提示框
        config.mbShowNoWifiToast = false;
        // 是否允许网络变化监听
        config.mbEnableNetworkReceiver = false;
        config.dnB = true;

        String accessToken = params.mToken;
        // A token takes priority over any id: it goes into the config, and no id or URL lookup
        // takes place.
        if (!TextUtils.isEmpty(accessToken)) {
            config.mToken = accessToken;
        } else {
            // With no single id, one is picked from the list: the first on Wi-Fi, otherwise the
            // last. With three ids off Wi-Fi, index 2 is used. An empty or absent list throws.
            if (TextUtils.isEmpty(mVideoId)) {

                int validSize = params.mVideoIds != null ? params.mVideoIds.size() : 0;

                if (validSize > 0) {

                    // 可以根据网络状况来选择简单的自适应策略
                    boolean isWifi = CommonUtils.isWifi(mContext);

                    int index = isWifi ? 0 : validSize - 1;

                    mVideoId = params.mVideoIds.get(index);

                } else {
                    throw new RuntimeException("video source not specified.");
                }

            }

            // Local files and http or rtmp sources play as given, with the MD5 of the source as
            // cache key; anything else is treated as an id to look up.
            boolean isUrlPlayer = CommonUtils.isLocalFile(mVideoId) || CommonUtils.isHttp(mVideoId) || CommonUtils.isRtmp(mVideoId);
            if (isUrlPlayer) {
                config.mCacheKey = CommonUtils.textToMD5(mVideoId);
            } else {
                fetchVideoUrl();
                // When the lookup has URLs, the first is used on Wi-Fi and the last otherwise, and
                // mVideoId becomes that URL with its cache key. With no URLs, mVideoId stays the
                // raw id.
                boolean valid = mModel.getVideoUrlCount() > 0;
                if(valid) {
                    // 可以采取简单的自动适应网络原则
                    boolean isWifi = CommonUtils.isWifi(mContext);
                    int index = isWifi ? 0 : mModel.getVideoUrlCount() - 1;

                    mVideoId = mModel.getVideoList().get(index).getVideo_url();
                    config.mCacheKey = mModel.getVideoList().get(index).getCacheKey();
                }
            }

        }

        // Writes every player log level, warnings and errors included, at info level.
        mTaoVideoView.setLogAdapter(new LogAdapter() {
            @Override
            public void onLogv(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void onLogd(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void onLogi(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void onLogw(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void onLoge(String tag, String msg) {
                Log.i(tag, msg);
            }
        });

        if (!TextUtils.isEmpty(mParams.mCoverUrl)) {
            Phenix.instance().load(mParams.mCoverUrl).into(mCoverView);
        }

        // Player init runs on the UI thread. The 20 ms delay gives this thread time to reach wait
        // before notify is called, and the notify ends the wait.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mTaoVideoView.initConfig(config);
                mTaoVideoView.setVideoPath(mVideoId);

                synchronized (mUILock) {
                    mUILock.notify();
                }
            }
        }, 20);

        // 等待UI线程完成播放器初始化
        synchronized (mUILock) {
            try {
                // Capped at 4000 ms, so the worker thread moves on even if no notify arrives; an
                // interrupt is swallowed in the same way.
                mUILock.wait(4000);
            } catch (Exception e) {

            }
        }

        // Registered after init so the player's callbacks reach this view; handleRelease
        // unregisters the same four.
        mTaoVideoView.registerOnCompletionListener(this);
        mTaoVideoView.registerOnStartListener(this);
        mTaoVideoView.registerOnPauseListener(this);
        mTaoVideoView.registerOnErrorListener(this);

    }

    private void handleStart() {
        // Posted to the UI thread after handleSetParam has returned, which normally means the
        // posted init has already run.
        post(new Runnable() {
            @Override
            public void run() {
                mTaoVideoView.start();
            }
        });
    }

    private void handlePause() {

        post(new Runnable() {
            @Override
            public void run() {
                mTaoVideoView.pause();
            }
        });

    }

    private void handleMute(boolean isSilent) {
        // Mute and seek call the player directly from the worker thread, not through post.
        mIsMute = isSilent;
        mTaoVideoView.setMuted(isSilent);
    }

    private void handleSeek(int position) {
        mTaoVideoView.seekTo(position);
    }

    private void handleRelease() {

        // Runs on the UI thread. The four listeners are detached before the player is released, so
        // this view stops receiving its callbacks.
        post(new Runnable() {
            @Override
            public void run() {
                mTaoVideoView.unregisterOnPauseListener(LazVideoView.this);
                mTaoVideoView.unregisterOnStartListener(LazVideoView.this);
                mTaoVideoView.unregisterOnCompletionListener(LazVideoView.this);
                mTaoVideoView.unregisterOnErrorListener(LazVideoView.this);

                mTaoVideoView.release();
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendMsg(Message msg) {

        synchronized (mHandlerLock) {
            // Under the lock, a missing or dead thread, or one without a looper, is replaced
            // before sending, so every call has a live target. getLooper waits until the new
            // thread's looper is ready.
            if (mHandler == null || mThread == null || !mThread.isAlive() || mHandler.getLooper() == null) {
                android.util.Log.d(TAG, this + "\tplay thread not ready, create...");
                mThread = new HandlerThread("lazvideo_play");
                mThread.start();
                mHandler = new PlayHandler(this, mThread.getLooper());
            }

            mHandler.sendMessage(msg);
        }

    }

    /**
     * Holds the view through a weak reference, so queued messages do not keep it alive; once the
     * view is collected, messages are dropped.
     */
    public static class PlayHandler extends Handler {

        private Looper mLooper;
        private WeakReference<LazVideoView> mReference;

        PlayHandler(LazVideoView videoView, Looper looper) {
            super(looper);
            mLooper = looper;
            mReference = new WeakReference<LazVideoView>(videoView);
        }

        @Override
        public void handleMessage(Message msg) {

            LazVideoView videoView = mReference.get();

            if (videoView == null) {
                android.util.Log.d(TAG, "outter class is null");
                return;
            }

            android.util.Log.i(TAG, this + "\t msg:" + msg.what);

            switch (msg.what) {
                case MSG_SET_PARAM:
                    videoView.handleSetParam((LazVideoViewParams) msg.obj);
                    break;

                case MSG_START:

                    videoView.handleStart();
                    break;

                case MSG_PAUSE:

                    videoView.handlePause();
                    break;

                case MSG_MUTE:
                    videoView.handleMute(msg.arg1 != 0);
                    break;

                case MSG_RELEASE:
                    videoView.handleRelease();
                    break;

                case MSG_QUIT:

                    try {

                        // Quitting the looper discards any messages still queued behind this one.
                        mLooper.quit();

                        synchronized (videoView.mHandlerLock) {
                            // Clears the fields only if they still point to this handler, so a
                            // newer thread created after release is left alone.
                            if (videoView.mHandler == this) {
                                videoView.mHandler = null;
                                videoView.mThread = null;
                            }
                        }
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "", e);
                    }

                    break;

                case MSG_SEEK:
                    videoView.handleSeek(msg.arg1);
                    break;
            }
        }

    }

}
