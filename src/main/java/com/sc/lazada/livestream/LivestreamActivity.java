/*
 * Hosts one screen that plays either a live stream or a recorded video, chosen by the PARAM_MODE
 * extra, for the item passed as JSON in PARAM_LIVE_STREAM_INFO. onCreate validates the item, binds
 * views, then starts playback through mMediaPlayCenter. In live mode it also restores the cached
 * chat, subscribes to push messages for the stream's uuid and wires the chat, like and
 * chat-visibility controls; onReceivePowerMessage then updates the viewer count or reacts to an
 * end event. A live end event, or playback completion in video mode, fetches a survey link and
 * reveals the survey panel. onDestroy undoes the subscription and reports the watch duration.
 */
package com.sc.lazada.livestream;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.livestream.fans.component.ChatListComponent;
import com.sc.lazada.livestream.fans.view.LivestreamInputDialog;
import com.sc.lazada.livestream.powermsg.MessageReceiverImpl;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.mediaplay.h;
import com.taobao.mediaplay.k;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.MsgConstants;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LivestreamActivity extends AppCompatActivity
        implements View.OnClickListener, LivestreamInputDialog.OnSendChatMsgCallback, MessageReceiverImpl.OnPowerMessageListener {

    private final static String TAG = "LivestreamActivity";

    public static final String PARAM_MODE = "param_mode";

    public static final String PARAM_LIVE_STREAM_INFO = "param_live_stream_info";

    public static final int MODE_LIVESTREAM = 1;

    public static final int MODE_VIDEO = 2;

    /**
     * Holds MODE_LIVESTREAM or MODE_VIDEO, or -1 when the extra is absent; the player setup, the
     * visible controls and the tracking "mode" value all branch on it.
     */
    private int mMode;

    private LivestreamListResponse.LivestreamInfo mLivestreamInfo;

    /**
     * Wall-clock millis at creation; onDestroy subtracts it to get the watch duration it reports.
     */
    private long mStartTime;

    /**
     * Starts true because the chat join layout starts visible; each click on mDanMuSwitch flips it
     * together with that layout's visibility.
     */
    private boolean mDanMuDisplayed = true;

    private ImageView mAvatar;
    private TextView mAnchorName;
    private ImageView mCloseBtn;
    private TextView mWatchingNum;
    private ViewStub mChatViewStub;
    private TextView mInputEditText;
    private LottieAnimationView mLikeBtn;
    private ImageView mDanMuSwitch;
    private LinearLayout mChatJoinLayout;

    private RelativeLayout mSurveyPanel;
    private TextView mSurveyLink;
    private ImageView mSurveyThumbUp;
    private ImageView mSurveyThumbDown;
    /**
     * Filled from the first "link" of the survey response; stays null if the response has none,
     * and the survey link click passes it on as is.
     */
    private String mSurveyUrl;

    /**
     * Created only in live mode, so it stays null for recorded videos and callers null-check it.
     */
    private ChatListComponent mChatFrame;

    private FrameLayout mVideoContainer;
    private com.taobao.mediaplay.e mMediaPlayCenter;

    /**
     * Steps run in a fixed order: parse and validate the extras, bind views, configure the
     * mode-specific controls, then start playback. Any failed check returns early, leaving the
     * views unbound and no player created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called only for its side effect; the returned instance is discarded here.
        PowerMessageService.getInstance();
        // Taken before the rest of setup so the reported duration covers the whole visit.
        mStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_livestream);

        mMode = getIntent().getIntExtra(PARAM_MODE, -1);
        // Without a mode nothing else is set up, and mLivestreamInfo stays null, so onDestroy
        // skips its unsubscribe and reporting.
        if (mMode == -1) {
            return;
        }

        if (mMode == MODE_VIDEO) {
            // Recorded videos are locked to portrait; live mode leaves the orientation unchanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String livestreamInfo = getIntent().getStringExtra(PARAM_LIVE_STREAM_INFO);
        if (TextUtils.isEmpty(livestreamInfo)) {
            return;
        }
        // fastjson maps the JSON fields onto LivestreamInfo by name; a malformed string would fail
        // here before checkParams runs.
        mLivestreamInfo = JSONObject.parseObject(livestreamInfo, LivestreamListResponse.LivestreamInfo.class);
        // playVideo and hasLivestream read streams[0], so at least one stream and a uuid must be
        // present before going further.
        if (!checkParams()) {
            return;
        }
        LazadaLog.debug(TAG, "onCreate(), uuid = " + mLivestreamInfo.uuid);

        mAvatar = (ImageView) findViewById(R.id.avatar_iv);
        // The cover image is shown as the avatar, with rounded corners of 32dp converted to pixels
        // for the device.
        Phenix.instance()
                .load(mLivestreamInfo.coverUrl)
                .bitmapProcessors(new RoundedCornersBitmapProcessor(DisplayUtils.dp2px(32), 0))
                .into(mAvatar);
        mAnchorName = (TextView) findViewById(R.id.anchor_name);
        mAnchorName.setText(mLivestreamInfo.title);
        mWatchingNum = (TextView) findViewById(R.id.watching_num);
        mChatViewStub = (ViewStub) findViewById(R.id.chat_view_stub);
        mInputEditText = (TextView) findViewById(R.id.input_edit_text);
        mLikeBtn = (LottieAnimationView) findViewById(R.id.like_btn);
        mDanMuSwitch = (ImageView) findViewById(R.id.dan_mu_switch);
        mChatJoinLayout = (LinearLayout) findViewById(R.id.chat_join_layout);

        mSurveyPanel = (RelativeLayout) findViewById(R.id.survey_panel);
        mSurveyLink = (TextView) findViewById(R.id.survey_link);
        mSurveyThumbUp = (ImageView) findViewById(R.id.survey_thumb_up);
        mSurveyThumbDown = (ImageView) findViewById(R.id.survey_thumb_down);

        if (mMode == MODE_LIVESTREAM) {
            mChatFrame = new ChatListComponent(this);
            mChatFrame.setupStub(mChatViewStub);
            // Chat saved by onSaveInstanceState before a recreation is appended back, then cleared
            // so a later creation does not show it twice.
            List<ChatMessage> chatMsgs = LivestreamManager.getChatMessages();
            if (null != chatMsgs && chatMsgs.size() > 0) {
                mChatFrame.appendItems(chatMsgs);
                LivestreamManager.clearChatMessages();
            }
            mInputEditText.setVisibility(View.VISIBLE);
            mInputEditText.setOnClickListener(this);
            mLikeBtn.setVisibility(View.VISIBLE);
            mLikeBtn.setOnClickListener(this);
            mDanMuSwitch.setVisibility(View.VISIBLE);
            mDanMuSwitch.setOnClickListener(this);

            // Subscription and listener registration are both undone in onDestroy using the same
            // uuid.
            PowerMessageService.getInstance().subscribe(mLivestreamInfo.uuid, null);
            PowerMessageService.getInstance().getMessageReceiver().registerListener(this);
        } else if (mMode == MODE_VIDEO) {
            mInputEditText.setVisibility(View.INVISIBLE);
            mLikeBtn.setVisibility(View.INVISIBLE);
            mDanMuSwitch.setVisibility(View.INVISIBLE);
        }

        // Seeds the count from the list data; TYPE_ONLINE_COUNT push messages replace it later in
        // live mode.
        setWatchingNum(mLivestreamInfo.onlineCount);

        mCloseBtn = (ImageView) findViewById(R.id.livestream_close_btn);
        mCloseBtn.setOnClickListener(this);

        mSurveyLink.setOnClickListener(this);
        mSurveyThumbUp.setOnClickListener(this);
        mSurveyThumbDown.setOnClickListener(this);

        // Runs last, since it expects mLivestreamInfo to be validated and adds its view to the
        // already inflated layout.
        playVideo();
    }

    /**
     * True only for a parsed item with a non-empty uuid and a non-empty streams array; an empty
     * array fails, as would a null one.
     */
    private boolean checkParams() {
        return (mLivestreamInfo != null
            && !TextUtils.isEmpty(mLivestreamInfo.uuid)
            && mLivestreamInfo.streams != null
            && mLivestreamInfo.streams.length != 0);
    }

    /**
     * Reads the first stream's liveUrl in live mode or its playbackUrl in video mode, and applies
     * all settings to mMediaPlayCenter before setup() and start(). Only video mode shows player
     * controls and installs a lifecycle listener; of its callbacks, only completion does anything,
     * opening the survey.
     */
    private void playVideo() {
        LazadaLog.debug(TAG, "playVideo()");
        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);
        mMediaPlayCenter = new com.taobao.mediaplay.e(this);
        String videoUrl = "";
        if (mMode == MODE_LIVESTREAM) {
            mMediaPlayCenter.setMediaType(k.LIVE);
            videoUrl = mLivestreamInfo.streams[0].liveUrl;
            mMediaPlayCenter.setNeedPlayControlView(false);
            mMediaPlayCenter.hideController();
        } else if (mMode == MODE_VIDEO) {
            mMediaPlayCenter.setMediaType(k.VIDEO);
            videoUrl = mLivestreamInfo.streams[0].playbackUrl;
            mMediaPlayCenter.setNeedPlayControlView(true);
            mMediaPlayCenter.showController();
            mMediaPlayCenter.setPropertyLong(20131, 1L);
            mMediaPlayCenter.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {

                @Override
                public void onMediaPrepared(IMediaPlayer iMediaPlayer) {

                }

                @Override
                public void onMediaStart() {

                }

                @Override
                public void onMediaPlay() {

                }

                @Override
                public void onMediaPause(boolean b) {

                }

                @Override
                public void onMediaSeekTo(int i) {

                }

                @Override
                public void onMediaProgressChanged(int i, int i1, int i2) {

                }

                @Override
                public void onMediaComplete() {
                    LazadaLog.debug(TAG, "onMediaComplete()");
                    // Finishing a recorded video shows the same survey as a live end event.
                    fetchSurveyInfoAndShow();
                }

                @Override
                public void onMediaInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {

                }

                @Override
                public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {

                }

                @Override
                public void onMediaClose() {

                }

                @Override
                public void onMediaScreenChanged(h screenType) {

                }
            });
        }
        mMediaPlayCenter.setMediaUrl(videoUrl);
        LazadaLog.debug(TAG, "videoUrl = " + videoUrl);
        mMediaPlayCenter.mute(false);
        mMediaPlayCenter.setConfigGroup("DW");
        mMediaPlayCenter.setMediaSource("TBLive");
        mMediaPlayCenter.setPlayerType(3);
        mMediaPlayCenter.setBusinessId("Video");
        mMediaPlayCenter.setUseArtp(true);
        // The scenario value depends on the URL text: ".../a.flv?t=1" contains ".flv" and gets 0,
        // while ".../a.m3u8" gets 2. An empty URL also gets 2.
        if (videoUrl.contains(".flv")) {
            mMediaPlayCenter.setScenarioType(0);
        } else {
            mMediaPlayCenter.setScenarioType(2);
        }
        mMediaPlayCenter.setup();
        mMediaPlayCenter.start();

        // The view is fetched after start() and fills the container in both dimensions.
        mVideoContainer.addView(mMediaPlayCenter.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

        /**
         * Frees the player whenever one was created, even if the item later proved invalid. The
         * push teardown and watch report need mLivestreamInfo, so they are skipped when the item
         * never parsed.
         */
        @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayCenter != null) {
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
        }
        if (mLivestreamInfo == null) {
            return;
        }

        PowerMessageService.getInstance().unsubscribe(mLivestreamInfo.uuid, null);
        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(this);

        // The duration is in milliseconds; e.g. a 90 second visit reports watchDuration "90000".
        reportClickEvent("livestream_watch_event",
                System.currentTimeMillis() - mStartTime);
    }

    /**
     * Copies the current chat to LivestreamManager so a recreated activity can restore it in
     * onCreate; in video mode there is no chat to save.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LazadaLog.debug(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (mChatFrame != null) {
            LivestreamManager.setChatMessages(mChatFrame.getAllMessages());
        }
    }

    /**
     * Dispatches by comparing the clicked view with each bound field. The close button frees the
     * player before finishing; the input view opens a dialog whose send callback is OnSendChatMsg.
     */
    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
            finish();
        } else if (v == mInputEditText) {
            LivestreamInputDialog inputDialog = new LivestreamInputDialog(this, R.style.live_input_dialog);
            inputDialog.setOnSendChatMsgCallback(this);
            inputDialog.show();
        } else if (v == mLikeBtn) {
            // Further likes are blocked for 3000 ms, so rapid taps send at most one count per
            // three seconds.
            mLikeBtn.setClickable(false);
            mLikeBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLikeBtn.setClickable(true);
                }
            }, 3000);
            mLikeBtn.playAnimation();

            // Adds 1.0 to the "dig" counter under the stream's uuid; the result code is only
            // logged, so a failed send leaves no trace in the UI.
            com.taobao.tao.powermsg.common.PowerMsgClient.countValue(LivestreamConstants.LIVE_BIZ_CODE, mLivestreamInfo.uuid, new HashMap<String, Double>() {
                {
                    this.put("dig", 1.0d);
                }
            }, false, new IPowerMsgCallback() {
                @Override
                public void onResult(int i, Map<String, Object> map, Object... objects) {
                    LazadaLog.debug(TAG, "send like onResult. i = " + i);
                }
            });
            reportClickEvent("livestream_like_btn_clicked", 0);
        } else if (v == mDanMuSwitch) {
            // Hides or shows the whole chat join layout and swaps the icon to match the new state.
            if (mDanMuDisplayed) {
                mDanMuSwitch.setBackgroundResource(R.drawable.close_dan_mu);
                mChatJoinLayout.setVisibility(View.GONE);
                mDanMuDisplayed = false;
            } else {
                mDanMuSwitch.setBackgroundResource(R.drawable.open_dan_mu);
                mChatJoinLayout.setVisibility(View.VISIBLE);
                mDanMuDisplayed = true;
            }
        } else if (v == mSurveyLink) {
            QapInstance.getInstance().openCommonUrlPage(this, mSurveyUrl);
        } else if (v == mSurveyThumbUp) {
            // Choosing either thumb disables both, so only one vote is recorded per panel and the
            // choice cannot change.
            mSurveyThumbUp.setImageResource(R.drawable.survey_thumb_up_selected);
            mSurveyThumbUp.setClickable(false);
            mSurveyThumbDown.setClickable(false);
            reportClickEvent("livestream_end_like_btn_clicked", 0L);
        } else if (v == mSurveyThumbDown) {
            mSurveyThumbDown.setImageResource(R.drawable.survey_thumb_down_selected);
            mSurveyThumbUp.setClickable(false);
            mSurveyThumbDown.setClickable(false);
            reportClickEvent("livestream_end_dislike_btn_clicked", 0L);
        }
    }

    /**
     * Builds the tracking extras from the stream uuid, the login ids and the mode. A duration of 0
     * omits watchDuration, which is why plain clicks pass 0. An unknown mode adds no "mode" key.
     */
    private void reportClickEvent(String event, long duration) {
        Map<String, String> extraMap = new HashMap<String, String>();
        extraMap.put("uuid", mLivestreamInfo.uuid);
        extraMap.put("realSellerId", LoginModule.getInstance().getRealSellerId());
        extraMap.put("userId", LoginModule.getInstance().getUserId());
        if (duration > 0) {
            extraMap.put("watchDuration", String.valueOf(duration));
        }
        if (mMode == MODE_LIVESTREAM) {
            extraMap.put("mode", "livestream");
        } else if (mMode == MODE_VIDEO) {
            extraMap.put("mode", "history_video");
        }
        UTTrackUtils.commitClickEvent("Page_livestream", event, extraMap);
    }

    /**
     * True only when the first stream has a live URL and both the room status and the first
     * stream's status equal "Online" exactly, case included.
     */
    private boolean hasLivestream() {
        return !TextUtils.isEmpty(mLivestreamInfo.streams[0].liveUrl)
                && "Online".equals(mLivestreamInfo.roomStatus)
                && "Online".equals(mLivestreamInfo.streams[0].status);
    }

    /**
     * Ignores the message unless the stream is online. Otherwise the message is added to the local
     * chat list before sending, so the sender sees it at once whatever the send result, which is
     * only logged.
     */
    @Override
    public void OnSendChatMsg(String msg) {
        if (hasLivestream()) {
            String nickname = LoginModule.getInstance().getShowNick();
            if (null != mChatFrame) {
                mChatFrame.addItem(ChatMessage.createConventionMessage(nickname, msg));
            }
            com.taobao.tao.powermsg.common.TextMessage textMessage = new com.taobao.tao.powermsg.common.TextMessage();
            textMessage.text = msg;
            textMessage.bizCode = LivestreamConstants.LIVE_BIZ_CODE;
            // The uuid is the topic, matching the subscription made in onCreate.
            textMessage.topic = mLivestreamInfo.uuid;
            textMessage.from = nickname;
            textMessage.userId = LoginModule.getInstance().getUserId();

            com.taobao.tao.powermsg.common.PowerMsgClient.sendText(LivestreamConstants.LIVE_BIZ_CODE, textMessage, new IPowerMsgCallback() {
                @Override
                public void onResult(int i, Map<String, Object> map, Object... objects) {
                    LazadaLog.debug(TAG, "sendTextMsg onResult. i = " + i);
                }
            });
            reportClickEvent("livestream_send_msg", 0);
        }
    }

    @Override
    public void onReceivePowerMessage(com.taobao.tao.powermsg.common.PowerMessage message) {
        int messageType = message.type;
        LazadaLog.debug(TAG, "onReceivePowerMessage, type = " + messageType);
        // Only three types are handled: the online count, 10001, and 10002. Others fall to default
        // and are ignored.
        switch (messageType) {
            case MsgConstants.MessageType.TYPE_ONLINE_COUNT: {
                // online count update
                if (message instanceof com.taobao.tao.powermsg.common.OnlineCountMessage) {
                    com.taobao.tao.powermsg.common.OnlineCountMessage countMessage = (com.taobao.tao.powermsg.common.OnlineCountMessage) message;
                    setWatchingNum(countMessage.onlineCount);
                }
                break;
            }
            case 10001: {
                // The payload bytes are decoded with the platform default charset before the event
                // name is read from the JSON.
                String dataJsonStr = new String(message.data);
                if (!TextUtils.isEmpty(dataJsonStr)) {
                    String event = com.taobao.taolive.sdk.utils.ItemConverter.parseMessageType(dataJsonStr);
                    if ("endLiveVideo".equals(event)) {
                        // the live has ended, show the survey
                        fetchSurveyInfoAndShow();
                    }
                }
                break;
            }
            // Stream break and restore events are recognised but change nothing.
            case 10002: {
                String dataJsonStr = new String(message.data);
                if (!TextUtils.isEmpty(dataJsonStr)) {
                    String msgType = com.taobao.taolive.sdk.utils.ItemConverter.parseMessageType(dataJsonStr);
                    if ("liveVideoStreamBreak".equals(msgType)) {
                        // no action on stream break
                    } else if ("liveVideoStreamRestore".equals(msgType)) {
                        // no action on stream restore
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Formats the count with the default locale's grouping; e.g. 12345 becomes "12,345", followed
     * by a space and the watching label.
     */
    private void setWatchingNum(int count) {
        DecimalFormat df = new DecimalFormat(",###");
        mWatchingNum.setText(df.format(count) + " " + getResources().getString(R.string.live_mustbuy_watching));
    }

    /**
     * Posts the user id as a numeric sellerId and shows the panel whatever the outcome. On success
     * or cache it first takes the "link" of the first "model" entry into mSurveyUrl; on error, or
     * when no link is found, the panel shows with the previous value.
     */
    private void fetchSurveyInfoAndShow() {
        LazadaLog.debug(TAG, "fetchSurveyInfoAndShow()");
        org.json.JSONObject paramJson = new org.json.JSONObject();
        try {
            paramJson.put("sellerId", Long.parseLong(LoginModule.getInstance().getUserId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MtopHttpClient.requestPostWithBody(LivestreamConstants.GET_SURVEY_INFO_API,
                LivestreamConstants.GET_SURVEY_INFO_VERSION, paramJson.toString(), new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseSuccess(String apiName, String v, org.json.JSONObject data) {
                        LazadaLog.debug(TAG, "onResponseSuccess");
                        // Success is routed through onCache so both paths share the same parsing.
                        onCache(data);
                    }

                    @Override
                    public void onResponseError(String errorCode, String errorMsg, org.json.JSONObject data) {
                        LazadaLog.debug(TAG, "onResponseError. retCode = " + errorCode + ", retMsg = " + errorMsg);
                        showSurveyPanel();
                    }

                    @Override
                    public void onCache(org.json.JSONObject dataJson) {
                        LazadaLog.debug(TAG, "onCache. dataJson = " + dataJson);
                        if (null != dataJson && dataJson.has("model")) {
                            try {
                                JSONArray surveyArray = dataJson.getJSONArray("model");
                                if (null != surveyArray && surveyArray.length() > 0) {
                                    org.json.JSONObject surveyObj = surveyArray.getJSONObject(0);
                                    if (null != surveyObj && surveyObj.has("link")) {
                                        mSurveyUrl = surveyObj.getString("link");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs even after a JSON error, so the panel always appears once a
                        // response or cache arrives.
                        showSurveyPanel();
                    }
                });
    }

    private void showSurveyPanel() {
        mSurveyPanel.setVisibility(View.VISIBLE);
    }
}
