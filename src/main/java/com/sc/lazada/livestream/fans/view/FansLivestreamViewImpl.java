/*
 * Runs the viewer screen of one live room: the video frame, the loading layer, an interaction
 * overlay with likes, chat, seller header and view counts, and a notice page with a countdown for
 * rooms that have not started. The host first calls initViews, then onPageShowBySwitch, which
 * builds a fresh VideoFrame and the main-thread Handler, and then setLiveDetail. setLiveDetail
 * calls applyLiveDetail, which posts to that Handler, so onPageShowBySwitch must run first. Player
 * info events hide the loading layer, reveal the overlay and may schedule a one-time follow popup.
 * Like taps pile up in pendingLikes and are flushed every three seconds. recycle, reached on page
 * hide or destroy, removes listeners and pending messages and drops the overlay, so the next
 * setLiveDetail builds it again.
 */
package com.sc.lazada.livestream.fans.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintLayout.LayoutParams;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnotra.android.uikit.features.RoundFeature;
import com.zalnotra.android.uikit.view.LazLoadingDialog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.widgets.ui.LazToast;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.livestream.R;
import com.sc.lazada.livestream.common.analytics.SpmTracker;
import com.sc.lazada.livestream.fans.FansLivestreamActivity;
import com.sc.lazada.livestream.fans.component.ChatListComponent;
import com.sc.lazada.livestream.fans.component.FansJoinComponent;
import com.sc.lazada.livestream.fans.fragment.FansLivestreamFragment;
import com.sc.lazada.livestream.fans.model.FollowVoucherInfo;
import com.sc.lazada.livestream.fans.mtop.BaseMtopDataRequest;
import com.sc.lazada.livestream.fans.mtop.LiveDetailRequest;
import com.sc.lazada.livestream.fans.mtop.SendChatMsgRequest;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.livestream.fans.utils.NumberFormatter;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.sc.lazada.livestream.utils.SingleObserverAdapter;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.qui.DimensUtils;
import com.taobao.taolive.sdk.model.common.LiveVideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.PlayerEventAdapter;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.IHandler;
import com.sc.lazada.livestream.fans.utils.WeakHandler;
import com.ut.mini.UTAnalytics;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the Handler callback for mHandler, the click and layout-change listener for the overlay
 * and render view, the activity's back-press hook, the chat dialog's send callback and the video
 * frame's orientation-button listener.
 */
public class FansLivestreamViewImpl implements Handler.Callback, View.OnClickListener, View.OnLayoutChangeListener,
        FansLivestreamActivity.OnBackPressedListener, FansLivestreamView, LivestreamInputDialog.OnSendChatMsgCallback, VideoFrame
        .IOnOrientationButtonClickedListener {
    private ViewStub videoStub;
    private VideoFrame videoFrame;
    private ConstraintLayout loadingLayout;
    private ConstraintLayout interactLayout;
    private LottieAnimationView loadingAnim;
    private ViewGroup mRootView;
    private View loadingClose;
    /**
     * Position of videoStub in the root view, recorded in initViews so the stub can be put back at
     * the same slot when the page is shown or hidden again.
     */
    private int videoStubIndex;

    /**
     * What codes handled by handleMessage on mHandler: the periodic like flush and the timed
     * refresh of the scroll text.
     */
    private static final int MSG_POLL_LIKES = 1;
    private static final int MSG_SCROLL_TEXT = 2;

    private View renderView;

    private Handler mHandler;

    private TextView likeNumText;
    private TextView editText;
    private View shareButton;
    private ViewStub chatViewStub;
    private ViewStub joinViewStub;
    private ViewGroup fixViewStub;
    private ViewGroup fixViewStubLandscape;
    /**
     * Positions of the chat and join stubs inside mChatJoinLayout, captured when the overlay is
     * built.
     */
    private int chatIndex;
    private int joinIndex;
    private int reservedIndexA;
    private int reservedIndexB;
    private ViewGroup productLayout;
    private ChatListComponent mChatFrame;
    private FansJoinComponent joinComponent;
    private LiveVideoInfo liveDetail;
    private ImageView foregroundMaskView;
    private LottieAnimationView foregroundPlayAnim;
    /**
     * Popup data is held here until playback has started, because maybeShowFollowPopup needs both
     * this and followPopupDetail together with playbackStarted.
     */
    private FollowVoucherInfo followVoucherInfo;
    private LiveVideoInfo followPopupDetail;
    private RelativeLayout infoLayout;
    private TextView roomTitleText;
    private TextView locationText;
    private TextView roomIdText;
    private TUrlImageView userIcon;
    private FrameLayout followLayout;
    private LinearLayout mChatJoinLayout;
    private FavorLayout favorLayout;
    private View errorView;
    private FansLivestreamActivity activity;
    private FansLivestreamFragment fragment;
    private LivestreamInputDialog inputDialog;
    /**
     * Wraps playerHandler and carries the delayed follow-popup message; recycle clears it so a
     * pending popup does not fire after teardown.
     */
    private WeakHandler pollHandler;
    /**
     * True when the room detail carries a styleTemplate. It selects the mustbuy_ header views in
     * initInteractLayout and turns on render-view based placement in onLayoutChange and
     * updateScrollText, so it must be set before the overlay is inflated.
     */
    private boolean styleTemplated = false;
    private TextView watchNumsText;
    private TUrlImageView mustbuyLiveIcon;
    private RelativeLayout mustbuyLayout;
    private TextView mustbuyHintText;
    private TextView mustbuyViewAll;
    private RelativeLayout mustbuyInfoLayout;
    private LazLoadingDialog loadingDialog;

    /**
     * Registered with VideoViewManager in applyLiveDetail and removed in recycle, so player events
     * reach this view only while a room is applied.
     */
    PlayerEventAdapter videoPlayerListener = new PlayerEventAdapter() {
        @Override
        public void onStart(IMediaPlayer player) {
            super.onStart(player);
        }

        @Override
        public boolean onInfo(IMediaPlayer player, int what, int extra, Object obj) {
            // 播放成功
            if (what == 3) {
                // Info code 3 is the case this listener treats as playback having begun. Setting
                // the flag lets a follow popup that arrived earlier be scheduled now, and the
                // loading layer is swapped for the overlay.
                playbackStarted = true;
                maybeShowFollowPopup();
                if (null != liveDetail) {
                    SpmTracker.trackExposure(mRootView, "spma.lazlive_fans_room", liveDetail.uuid, buildTrackParams());
                }
                loadingLayout.setVisibility(View.GONE);
                loadingAnim.cancelAnimation();
                interactLayout.setVisibility(View.VISIBLE);
            }
            return super.onInfo(player, what, extra, obj);
        }
    };
    /**
     * Set by the player listener. Together with followPopupShown it makes the follow popup wait
     * for playback and appear at most once per instance.
     */
    private boolean playbackStarted;
    private boolean followPopupShown;
    /**
     * Highest like count shown so far, raised both by server counts in updateLikeNums and by local
     * taps in addLikes.
     */
    private long likeNums;
    /**
     * Local like taps not yet sent. handleMessage sends them as one batch and resets this to zero.
     */
    private int pendingLikes;
    private FrameLayout noticeFollowLayout = null;
    private ViewGroup noticeLayout;
    private ForeshowCountdown countdown;

    public FansLivestreamViewImpl(FansLivestreamActivity activity, FansLivestreamFragment fragment, ViewGroup rootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.mRootView = rootView;
        // playerHandler is a field initializer, and field initializers run before the constructor
        // body, so it is already non-null when wrapped here.
        pollHandler = new WeakHandler(playerHandler);
    }

    @Override
    public void initViews() {
        videoStub = mRootView.findViewById(R.id.video_stub);
        // The index is taken before any VideoFrame setup can detach the stub.
        videoStubIndex = mRootView.indexOfChild(videoStub);
        loadingLayout = mRootView.findViewById(R.id.loading_layout);
        loadingAnim = loadingLayout.findViewById(R.id.lottie_loading);
        loadingClose = loadingLayout.findViewById(R.id.loading_close);
        // Closing from the loading layer finishes the whole activity instead of going through back
        // handling.
        loadingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Builds the overlay once per room application; the null guard makes repeat calls no-ops until
     * recycle clears interactLayout. styleTemplated must already be set, because it decides which
     * header icon and follow views are bound.
     */
    private void initInteractLayout() {
        if (interactLayout != null) {
            return;
        }

        interactLayout = (ConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.laz_fans_interact_layout, null);
        // When the content layout already has a child, the overlay goes in at index 1, so it is
        // drawn above the first child and below any later ones; an empty layout takes it as its
        // only child.
        if (videoFrame.getContentLayout().getChildCount() == 0) {
            videoFrame.getContentLayout().addView(interactLayout);
        } else {
            videoFrame.getContentLayout().addView(interactLayout, 1);
        }
        foregroundMaskView = interactLayout.findViewById(R.id.foregroundMaskView);
        watchNumsText = interactLayout.findViewById(R.id.watch_nums_text);
        mustbuyLiveIcon = interactLayout.findViewById(R.id.mustbuy_live_icon);
        // setCompoundDrawables uses the drawable's existing bounds, so the audience icon is sized
        // here to 9 by 10 dp before it is attached with 4 dp of padding.
        Drawable audience_icon = activity.getResources().getDrawable(R.drawable.lazada_live_audience_icon);
        audience_icon.setBounds(0, 0, DisplayUtils.dp2px(9), DisplayUtils.dp2px(10));
        watchNumsText.setCompoundDrawables(audience_icon, null, null, null);
        watchNumsText.setCompoundDrawablePadding(DisplayUtils.dp2px(4));
        mustbuyLayout = interactLayout.findViewById(R.id.mustbuy_layout);
        mustbuyHintText = mustbuyLayout.findViewById(R.id.mustbuy_hint_text);
        mustbuyViewAll = mustbuyLayout.findViewById(R.id.mustbuy_view_all);
        mustbuyInfoLayout = interactLayout.findViewById(R.id.mustbuy_info_layout);

        infoLayout = interactLayout.findViewById(R.id.info_layout);
        editText = interactLayout.findViewById(R.id.edit_text);
        editText.setOnClickListener(this);
        chatViewStub = interactLayout.findViewById(R.id.chat_viewstub);
        joinViewStub = interactLayout.findViewById(R.id.join_viewstub);
        productLayout = interactLayout.findViewById(R.id.productShowingLayout);
        fixViewStub = interactLayout.findViewById(R.id.fix_viewstub);
        fixViewStubLandscape = interactLayout.findViewById(R.id.fix_viewstub_landscape);

        roomTitleText = interactLayout.findViewById(R.id.room_title);
        locationText = interactLayout.findViewById(R.id.location_title);
        roomIdText = interactLayout.findViewById(R.id.room_id);
        // Templated rooms bind the mustbuy_ variants of the avatar and follow layout; otherwise
        // the plain header views are used. Later code only ever touches the chosen pair through
        // userIcon and followLayout.
        if (styleTemplated) {
            userIcon = interactLayout.findViewById(R.id.mustbuy_user_icon);
            followLayout = interactLayout.findViewById(R.id.mustbuy_followLayout);
        } else {
            userIcon = interactLayout.findViewById(R.id.user_icon);
            followLayout = interactLayout.findViewById(R.id.followLayout);
        }

        foregroundPlayAnim = interactLayout.findViewById(R.id.foregroundPlayView);
        interactLayout.findViewById(R.id.live_close).setOnClickListener(this);

        interactLayout.findViewById(R.id.live_share).setOnClickListener(this);
        interactLayout.findViewById(R.id.live_like).setOnClickListener(this);
        userIcon.addFeature(new RoundFeature());
        likeNumText = interactLayout.findViewById(R.id.like_number_text);
        favorLayout = interactLayout.findViewById(R.id.favor_layout);
        mChatJoinLayout = interactLayout.findViewById(R.id.chat_join_layout);
        this.chatIndex = mChatJoinLayout.indexOfChild(chatViewStub);
        this.joinIndex = mChatJoinLayout.indexOfChild(joinViewStub);

        // Kept hidden until the player listener reports playback, which is also what gates
        // showFunnyAnimation.
        interactLayout.setVisibility(View.GONE);
        shareButton = interactLayout.findViewById(R.id.live_share);

        // The chat list and join banner are handed their stubs here; their lifecycle is then
        // driven by onPageShowByBackground, onPageHideByBackground and recycle.
        mChatFrame = new ChatListComponent(activity);
        mChatFrame.setupStub(chatViewStub);

        joinComponent = new FansJoinComponent(activity, false);
        joinComponent.setupStub(joinViewStub);
    }

    /**
     * Tracking parameters of the current live room.
     */
    private HashMap<String, String> buildTrackParams() {
        // A fresh map on each call, so callers may add keys. Before any detail arrives it is
        // empty; shopId is added only when sellerInfo exists.
        HashMap<String, String> trackingInfo = new HashMap<>();
        if (null != liveDetail) {
            trackingInfo.put("anchorId", String.valueOf(liveDetail.userId));
            if (null != liveDetail.sellerInfo) {
                trackingInfo.put("shopId", String.valueOf(liveDetail.sellerInfo.shopId));
            }
            trackingInfo.put("liveUuid", liveDetail.uuid);
            trackingInfo.put("roomStatus", liveDetail.roomStatus);
        }
        return trackingInfo;
    }

    /**
     * Plays a one-shot foreground animation, but only when the view exists, is idle and the
     * overlay is visible; a request that comes in during a running animation is dropped, not
     * queued. Old listeners are cleared first so a single end handler hides the view.
     */
    @Override
    public void showFunnyAnimation(String imageJson, String imagesPath) {
        if ((null != foregroundPlayAnim) && (!foregroundPlayAnim.isAnimating()) && interactLayout.getVisibility() == View.VISIBLE) {
            foregroundPlayAnim.setAnimation(imageJson);
            foregroundPlayAnim.setImageAssetsFolder(imagesPath);
            foregroundPlayAnim.removeAllAnimatorListeners();
            foregroundPlayAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    foregroundPlayAnim.setVisibility(View.GONE);
                    super.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    foregroundPlayAnim.setVisibility(View.VISIBLE);
                }
            });
            foregroundPlayAnim.playAnimation();
        }
    }

    /**
     * Only updates while the count is visible, which in practice means templated rooms, since
     * applyLiveDetail hides it otherwise. The ",###" pattern groups digits in threes, so 1234567
     * becomes "1,234,567" followed by a space and the watching label.
     */
    @Override
    public void updatePageViewNums(long totalViewCount) {
        if (watchNumsText != null && watchNumsText.getVisibility() == View.VISIBLE) {
            watchNumsText.setText(new java.text.DecimalFormat(",###").format(totalViewCount) + " " + activity.getResources()
                    .getString(R.string.live_mustbuy_watching));
        }
    }

    /**
     * Ignores the call unless both arguments are present; otherwise it stores them and lets
     * maybeShowFollowPopup decide whether playback has started.
     */
    @Override
    public void showFollowPopup(FollowVoucherInfo voucherInfo, LiveVideoInfo liveDetail) {
        if (voucherInfo == null || liveDetail == null) {
            return;
        }

        followVoucherInfo = voucherInfo;
        followPopupDetail = liveDetail;
        maybeShowFollowPopup();
    }

    /**
     * Called from both showFollowPopup and the player's info event, so whichever of the two
     * arrives last schedules the popup. Setting followPopupShown first makes later calls no-ops.
     */
    private void maybeShowFollowPopup() {
        if (!followPopupShown && playbackStarted && followVoucherInfo != null && followPopupDetail != null) {
            followPopupShown = true;
            Message msg = Message.obtain(pollHandler, POPUP_MSG_WHAT);
            msg.obj = followVoucherInfo;
            // The delay is given in seconds; a value of 5 posts the message after 5000 ms.
            // Multiplying by a long literal keeps the product in long arithmetic.
            pollHandler.sendMessageDelayed(msg, followVoucherInfo.popupWindowShowTime * 1000L);
        }
    }


    /**
     * Sends the follow-store exposure event with anchor, shop and room ids, the same keys as
     * buildTrackParams minus roomStatus.
     */
    private void trackFollowStoreExpose() {
        HashMap<String, String> args = new HashMap<>();
        if (null != liveDetail) {
            args.put("anchorId", String.valueOf(liveDetail.userId));
            if (null != liveDetail.sellerInfo) {
                args.put("shopId", String.valueOf(liveDetail.sellerInfo.shopId));
            }
            args.put("liveUuid", liveDetail.uuid);
        }
        // live_followstore_expose
        SpmTracker.sendSpmCustomEvent("lazlive_fans_room", "fans_followstore", "show", "live_followstore_expose", args);
    }

    /**
     * Expects a non-null detail, since its uuid is read at once. The back-press hook is registered
     * only for landscape or force-landscape rooms, and styleTemplated is set before
     * applyLiveDetail because the overlay inflation reads it.
     */
    @Override
    public void setLiveDetail(final LiveVideoInfo liveDetail) {
        this.activity.setCurLiveUuid(liveDetail.uuid);
        this.liveDetail = liveDetail;
        styleTemplated = liveDetail.styleTemplate != null;
        // The tracking map is copied so that adding spm-cnt does not change the map
        // buildTrackParams returns.
        HashMap<String, String> param = new HashMap<>(buildTrackParams());
        param.put("spm-cnt", "spma.lazlive_fans_room");
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, param);
        if (this.liveDetail.isLandscape() || this.liveDetail.isForceLandscape()) {
            activity.setOnBackPressedListener(this);
        }
        // The room is laid out and playback starts on any network.
        applyLiveDetail();
    }

    /**
     * Lays out the room and starts the right player state for it. The steps are: build the
     * overlay, register the player listener, apply the style template, pick the aspect mode,
     * dispatch on roomStatus, fill the seller header, and start the like flush. A Notice room
     * returns after the dispatch, so the header, like polling and landscape request below are
     * skipped for it.
     */
    private void applyLiveDetail() {
        initInteractLayout();
        VideoViewManager.getInstance().addVideoStatusListener(videoPlayerListener);

        if (null != videoFrame) {
            if (styleTemplated) {
                // In templated rooms the render view's layout changes drive onLayoutChange, which
                // places the mustbuy banner and view count relative to the video's top edge.
                if (videoFrame.getVideoView().getRenderView() != null) {
                    renderView = videoFrame.getVideoView().getRenderView().getView();
                    if (renderView != null) {
                        renderView.addOnLayoutChangeListener(this);
                    }
                }

                // Each style type picks its own background. Only type "10001" in an Online room
                // keeps the mustbuy banner, moving it to index 0 of the overlay so it is drawn
                // beneath the other overlay children; every other case hides it.
                if ("10001".equals(liveDetail.styleTemplate.style_type)) {
                    videoFrame.getVideoView().setBackgroundResource(R.drawable.lazada_live_mustbuy_bg);
                    if (liveDetail.roomStatus.equals("Online")) {
                        interactLayout.removeView(mustbuyLayout);
                        interactLayout.addView(mustbuyLayout, 0);
                    } else {
                        mustbuyLayout.setVisibility(View.GONE);
                    }
                } else if ("10002".equals(liveDetail.styleTemplate.style_type)) {
                    videoFrame.getVideoView().setBackgroundResource(R.drawable.lazada_live_trendshow_bg);
                    mustbuyLayout.setVisibility(View.GONE);
                } else {
                    mustbuyLayout.setVisibility(View.GONE);
                }
                // Templated rooms hide the plain info block and room id but keep their space
                // (INVISIBLE), and fill the promotion icon and the formatted view count instead.
                infoLayout.setVisibility(View.INVISIBLE);
                roomIdText.setVisibility(View.INVISIBLE);
                mustbuyLiveIcon.setImageUrl(liveDetail.styleTemplate.promotionIcon);
                watchNumsText.setText(new DecimalFormat(",###").format(liveDetail.totalViewCount) + " " + activity.getResources().getString(R
                        .string.live_mustbuy_watching));
            } else {
                watchNumsText.setVisibility(View.GONE);
                mustbuyLayout.setVisibility(View.GONE);
                mustbuyLiveIcon.setVisibility(View.GONE);
                interactLayout.findViewById(R.id.mustbuy_user_icon).setVisibility(View.GONE);
                interactLayout.findViewById(R.id.mustbuy_followLayout).setVisibility(View.GONE);
            }

            // A landscape stream seen on a portrait screen gets a blurred copy of the 1:1 cover
            // behind the video, aspect mode 0 and the rotate button; any other case uses mode 1
            // with no button. onOrientationChanged repeats this choice after rotation.
            if ((liveDetail.isLandscape()) && (activity.getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_PORTRAIT)) {
                if (activity != null && videoFrame != null && videoFrame.getBlurBackground() != null) {
                    Phenix.instance().load(liveDetail.ratio_1_1).bitmapProcessors(new BlurBitmapProcessor(activity, 15, 8)).into
                            (videoFrame
                                    .getBlurBackground());
                }
                videoFrame.setAspectRatio(0);
                videoFrame.showOrientationButton();
            } else {
                videoFrame.setAspectRatio(1);
                videoFrame.removeOrientationButton();
            }

            // Online rooms whose stream is Offline show the error layer instead of playing. End
            // shows the end layer, History plays the playback URL as "video", and Notice locks
            // sliding and shows the countdown page. Any other status starts nothing.
            if ("Online".equals(liveDetail.roomStatus)) {
                if ("Offline".equals(liveDetail.streamInfo.status)) {
                    videoFrame.showErrorLayer(true, 0);
                } else {
                    videoFrame.startPlayback(liveDetail.streamInfo.liveUrl, "live");
                }
            } else if ("End".equals(liveDetail.roomStatus)) {
                videoFrame.showEndLayer();
            } else if ("History".equals(liveDetail.roomStatus)) {
                videoFrame.startPlayback(liveDetail.streamInfo.playbackUrl, "video");
            } else if ("Notice".equals(liveDetail.roomStatus)) {
                activity.setSlideable(false);
                showNoticeLayout();
                return;
            }
        }

        roomIdText.setText("ID: " + liveDetail.roomId);

        // Seeds the like counter from the server count; starting from zero, this plays the first
        // batch of floating hearts.
        updateLikeNums(liveDetail.likeCount);

        if (null != liveDetail.sellerInfo) {

            if (!TextUtils.isEmpty(liveDetail.sellerInfo.shopLogo)) {
                userIcon.setImageUrl(liveDetail.sellerInfo.shopLogo);
                // For host type 1 the avatar opens a small window for this room, and the runnable
                // sets next-page tracking so the following page records where it came from. Other
                // host types, or a missing logo, clear the click listener left by a previous room.
                if (liveDetail.liveRoomHostType == 1) {
                    userIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoFrame != null) {
                                videoFrame.enterSmallWindow(liveDetail.uuid, true, new Runnable() {
                                    @Override
                                    public void run() {
                                        HashMap<String, String> trackInfo = new HashMap<>();
                                        trackInfo.put("spm-url", "spma.lazlive_fans_room.header.store");
                                        trackInfo.put("anchorId", String.valueOf(liveDetail.userId));
                                        trackInfo.put("liveUuid", liveDetail.uuid);
                                        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(trackInfo);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    userIcon.setOnClickListener(null);
                }
            } else {
                userIcon.setOnClickListener(null);
            }
            roomTitleText.setText(liveDetail.sellerInfo.shopName);

            // Without a LazMall badge, the shop name is centred vertically when there is no
            // location line under it; with a location or badge, the centring rule is removed so
            // both lines stack. The rule is reset each time because the layout params persist
            // across rooms.
            if (!liveDetail.sellerInfo.isLazMall) {
                interactLayout.findViewById(R.id.laz_mall_icon).setVisibility(View.GONE);
                if (TextUtils.isEmpty(liveDetail.location)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomTitleText.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    roomTitleText.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomTitleText.getLayoutParams();
                    params.removeRule(RelativeLayout.CENTER_VERTICAL);
                    roomTitleText.setLayoutParams(params);
                }
            } else {
                interactLayout.findViewById(R.id.laz_mall_icon).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomTitleText.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                roomTitleText.setLayoutParams(params);
            }

            if (!TextUtils.isEmpty(liveDetail.location)) {
                locationText.setText(liveDetail.location);
            } else {
                locationText.setText("");
            }
        }

        // Starts the like-flush loop. mHandler comes from onPageShowBySwitch, so that call must
        // come before setLiveDetail.
        mHandler.sendEmptyMessageDelayed(MSG_POLL_LIKES, MESSAGE_INTERVAL_MS);

        // The landscape request is posted to the overlay so that it runs after the current setup
        // work has finished.
        if ((liveDetail.isForceLandscape()) && (!"Notice".equals(liveDetail.roomStatus))) {
            interactLayout.post(new Runnable() {
                @Override
                public void run() {
                    requestLandscape();
                }
            });
        }
    }

    /**
     * Counts only move upward: a server count at or below the shown value is ignored, so local
     * taps are not rewound. Going from 0 to any count plays 2 hearts; otherwise the difference is
     * capped at 20, so going from 100 to 150 plays 20.
     */
    @Override
    public void updateLikeNums(long praiseCount) {
        if (interactLayout != null && praiseCount > likeNums) {
            if (likeNums == 0) {
                favorLayout.addFavors(2);
            } else {
                long num = praiseCount - likeNums;
                if (num > 20) {
                    num = 20;
                }
                favorLayout.addFavors(num);
            }

            this.likeNums = praiseCount;
            likeNumText.setText(NumberFormatter.formatThousands(likeNums));
        }
    }

    /**
     * Does nothing while the fragment is hidden. Landscape drops the overlay's top padding and
     * status-bar padding and switches the mask image. Portrait restores the status-bar inset and,
     * for landscape streams, aspect mode 0 and the rotate button, matching applyLiveDetail.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (!fragment.isShow()) {
            return;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (null != interactLayout) {
                interactLayout.setPadding(0, 0, 0, 0);
            }
            if (null != foregroundMaskView) {
                foregroundMaskView.setImageResource(R.drawable.living_room_foregrand_landscape);
            }
            if (videoFrame != null) {
                if (liveDetail != null && (liveDetail.isLandscape() || liveDetail.isForceLandscape())) {
                    videoFrame.setAspectRatio(1);
                } else {
                    videoFrame.setAspectRatio(0);
                }
                videoFrame.removeOrientationButton();
                videoFrame.clearStatusBarPadding();
            }
        } else {
            if (null != interactLayout) {
                interactLayout.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.common_fit_system_status_bar_size), 0,
                        0);
            }
            if (null != foregroundMaskView) {
                foregroundMaskView.setImageResource(R.drawable.living_room_foregrand);
            }
            if (videoFrame != null) {
                if (liveDetail != null && (liveDetail.isLandscape() || liveDetail.isForceLandscape())) {
                    videoFrame.setAspectRatio(0);
                    videoFrame.showOrientationButton();
                } else {
                    videoFrame.setAspectRatio(1);
                    videoFrame.removeOrientationButton();
                }
                videoFrame.applyStatusBarPadding();
            }
        }
    }

    @Override
    public void showLiveDetailError(String msg) {
        LazToast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Local taps update the number and schedule hearts right away, and they also raise likeNums,
     * so a server count must exceed them before updateLikeNums shows it.
     */
    private void addLikes(long addNumber) {
        likeNums += addNumber;
        likeNumText.setText(NumberFormatter.formatThousands(likeNums));
        favorLayout.scheduleFavors(addNumber, false);
    }

    /**
     * The edit box opens a new input dialog on each tap, and sending comes back through
     * OnSendChatMsg. Close goes through the activity's back handling. A like is tracked, queued in
     * pendingLikes for the next flush and shown at once.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.edit_text) {

            inputDialog = new LivestreamInputDialog(activity, R.style.live_input_dialog);
            inputDialog.setOnSendChatMsgCallback(this);
            inputDialog.show();

        } else if (vId == R.id.live_close) {
            activity.onBackPressed();
        } else if (vId == R.id.live_like) {
            SpmTracker.sendControlEvent("lazlive_fans_room", "spma.lazlive_fans_room.bottombar.like", buildTrackParams());
            this.pendingLikes++;
            addLikes(1);
        } else if (vId == R.id.live_share || vId == R.id.shareButton) {
            // share
        }
    }

    /**
     * Each time the page is switched in, it shows the loading layer, puts the video stub back if
     * it was detached, and builds a new VideoFrame on it. The error and end listeners drop the
     * loading layer. mHandler is also created here, and later setup code depends on it.
     */
    @Override
    public void onPageShowBySwitch() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnim.playAnimation();

        // The stub is re-inserted at its recorded index only when it has no parent, so a fresh
        // VideoFrame can be set up from it.
        if (videoStub.getParent() == null) {
            mRootView.addView(videoStub, videoStubIndex);
        }

        videoFrame = new VideoFrame(activity);
        videoFrame.setupView(videoStub, null, mRootView);
        videoFrame.setErrorClickListener(new VideoFrame.IOnVideoErrorClickListener() {
            @Override
            public void onClick() {
                activity.finish();
            }
        });
        videoFrame.setOrientationButtonListener(this);
        // Showing the error or end layer also stops the loading animation and removes errorView if
        // one was added.
        videoFrame.setErrorListener(new VideoFrame.IOnVideoErrorListener() {
            @Override
            public void onShowError() {
                loadingLayout.setVisibility(View.GONE);
                loadingAnim.cancelAnimation();
                if (null != errorView) {
                    mRootView.removeView(errorView);
                }
            }

            @Override
            public void onHideError() {
            }
        });
        videoFrame.setEndListener(new VideoFrame.IOnVideoEndListener() {
            @Override
            public void onShowEnd() {
                loadingLayout.setVisibility(View.GONE);
                loadingAnim.cancelAnimation();
                if (null != errorView) {
                    mRootView.removeView(errorView);
                }
            }

            @Override
            public void onHideEnd() {
            }

            @Override
            public void onWatchMoreClick() {
                activity.nextPage();
            }

            @Override
            public void onCloseClick() {
                activity.finish();
            }
        });

        mHandler = new Handler(this);
    }

    /**
     * Puts the stub back at its slot before recycle tears down the current frame.
     */
    @Override
    public void onPageHideBySwitch() {
        mRootView.addView(videoStub, videoStubIndex);
        recycle();
    }

    @Override
    public void onInit() {

    }

    /**
     * Resumes the loading animation only if the loading layer is still up, then resumes the video
     * frame and the chat and join components.
     */
    @Override
    public void onPageShowByBackground() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingAnim.playAnimation();
        }

        if (videoFrame != null) {
            videoFrame.resume();
        }

        if (mChatFrame != null) {
            mChatFrame.onResume();
        }

        if (joinComponent != null) {
            joinComponent.onResume();
        }
    }

    /**
     * Dismisses an open input dialog and stops this room's video by uuid. The frame is stopped
     * only once a detail has arrived, because the uuid comes from it.
     */
    @Override
    public void onPageHideByBackground() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingAnim.cancelAnimation();
        }

        if (null != inputDialog && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }

        if (videoFrame != null && liveDetail != null) {
            videoFrame.stopFrame(liveDetail.uuid);
        }

        if (mChatFrame != null) {
            mChatFrame.onPause();
        }

        if (joinComponent != null) {
            joinComponent.onPause();
        }
    }

    @Override
    public void onDestroy() {
        recycle();
    }

    /**
     * Shared teardown for page switch and destroy. The player listener, back hook and both
     * handlers' messages go first, so no callback runs against views being released. Nulling
     * interactLayout and noticeLayout lets the next applyLiveDetail rebuild them, and clearing
     * noticeLayout re-enables sliding that Notice rooms disabled.
     */
    private void recycle() {
        VideoViewManager.getInstance().removeVideoStatusListener(videoPlayerListener);
        activity.removeOnBackPressedListener(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        if (videoFrame != null) {
            if (null != renderView) {
                renderView.removeOnLayoutChangeListener(this);
            }
            videoFrame.destroy();
        }

        if (mChatFrame != null) {
            mChatFrame.onDestroy();
        }

        if (joinComponent != null) {
            joinComponent.onDestroy();
        }

        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingAnim.cancelAnimation();
        }

        if (interactLayout != null) {
            this.interactLayout = null;
        }
        if (noticeLayout != null) {
            activity.setSlideable(true);
            this.noticeLayout = null;
        }
        if (this.noticeFollowLayout != null) {
            this.noticeFollowLayout = null;
        }
        // Stopping the countdown also hides its loading dialog and destroys any detail request
        // still in flight.
        if (this.countdown != null) {
            this.countdown.stop();
            this.countdown = null;
        }
    }

    /**
     * Ignored until a room detail exists. The message is sent with the login nick, and it is added
     * to the chat list only after the server reports success; a failure is just logged.
     */
    @Override
    public void OnSendChatMsg(String msg) {
        if (null != liveDetail) {
            final String nick = LoginModule.getInstance().getShowNick();
            final SendChatMsgRequest chatMsg = new SendChatMsgRequest(liveDetail.uuid, msg, nick, liveDetail.userId,
                    new BaseMtopDataRequest.ResponseListener<String>() {
                        @Override
                        public void onResponseSuccess(BaseMtopDataRequest<String> request, String data) {
                            LazadaLog.i("fansLog", "send chat:" + data);
                            if (mChatFrame != null) {
                                ChatMessage message = ChatMessage.createConventionMessage(nick, msg);
                                mChatFrame.addItem(message);
                            }

                        }

                        @Override
                        public void onResponseError(BaseMtopDataRequest request, MtopResponse mtopResponse, String msg) {
                            LazadaLog.i("fansLog", "send chat error:" + msg);
                        }
                    });
            chatMsg.execute();
            SpmTracker.sendControlEvent("lazlive_fans_room", "spma.lazlive_fans_room.bottombar.sendmsg", buildTrackParams());
        }
    }

    /**
     * Like flush: a non-zero pendingLikes is sent as one batch on the io scheduler and reset at
     * once, so the next batch counts only newer taps. The message then re-posts itself every 3000
     * ms until recycle clears it. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_POLL_LIKES: {
                if (this.pendingLikes != 0) {
                    PowerMessageService.getInstance().getPowerMessageSender().sendForResult(this.liveDetail.uuid, this.pendingLikes).subscribeOn(io.reactivex
                            .schedulers.Schedulers
                            .io()).subscribe(new SingleObserverAdapter<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            LazadaLog.i("fansLog", "send like result:" + integer);
                        }
                    });
                    pendingLikes = 0;
                }
                mHandler.sendEmptyMessageDelayed(MSG_POLL_LIKES, MESSAGE_INTERVAL_MS);
                break;
            }
            // Fired when the next scroll-text entry reaches its start time, as scheduled by
            // updateScrollText.
            case MSG_SCROLL_TEXT: {
                updateScrollText();
            }
        }
        return false;
    }

    /**
     * Period of the like-flush loop in milliseconds.
     */
    private static final int MESSAGE_INTERVAL_MS = 3000;

    private IHandler playerHandler = new IHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };
    /**
     * What code of the delayed follow-popup message posted to pollHandler.
     */
    private static final int POPUP_MSG_WHAT = 933;

    /**
     * Logs the render view's edges with a caller tag; it dereferences the render view, so one must
     * exist.
     */
    private void logRenderViewBounds(String flag) {
        int top = videoFrame.getVideoView().getRenderView().getView().getTop();
        int bottom = videoFrame.getVideoView().getRenderView().getView().getBottom();

        LazadaLog.i("render view", "location:" + flag + " left:" + videoFrame.getVideoView().getRenderView().getView().getLeft() + " " +
                "top:" + top + "" +
                " " +
                "right" + ":" + videoFrame.getVideoView().getRenderView().getView().getRight() + " bottom:" + bottom);
    }

    /**
     * Toggles the requested orientation based on the current configuration.
     */
    @Override
    public void onOrientationButtonClicked() {
        if (activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            requestLandscape();
        } else {
            requestPortrait();
        }
    }

    /**
     * The request is made only when the screen is not already landscape, so repeat calls cause no
     * extra orientation requests.
     */
    private void requestLandscape() {
        if (activity.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void requestPortrait() {
        if (activity.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Registered only for landscape rooms. In landscape it consumes Back by rotating to portrait;
     * in portrait, or for rooms that are only force-landscape, it returns false and normal back
     * handling proceeds.
     */
    @Override
    public boolean onBackPressed() {
        if ((liveDetail.isLandscape()) && (activity.getResources().getConfiguration().orientation == android.content.res
                .Configuration.ORIENTATION_LANDSCAPE)) {
            requestPortrait();
            return true;
        }
        return false;
    }

    /**
     * Re-places the templated overlay whenever the render view's layout changes. Work is posted to
     * the overlay so it runs after the current layout pass.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int orientation = activity.getResources().getConfiguration().orientation;
        LazadaLog.i("onLayoutChange", " left:" + left + " top:" + top +
                " right" + ":" + right + " bottom:" + bottom + " orientation:" + orientation);
        if (styleTemplated) {
            if (null != interactLayout) {

                // Example in portrait with top 600 px, status bar 60 px and 3 px per dp: the
                // banner's top margin is 600 - 60 - 120 + 3 = 423. A 45 px view count gets 600 -
                // 45 - 60 - 30 = 465, minus another 120 while the banner is visible, so 345, with
                // 14 dp on the right.
                final int statusBarHeight = DimensUtils.getStatusBarHeight(activity);

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    interactLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // 定位mustbuyLayout
                            if ("10001".equals(liveDetail.styleTemplate.style_type) && liveDetail.roomStatus.equals("Online")) {
                                LayoutParams params = (LayoutParams) mustbuyLayout.getLayoutParams();
                                params.topMargin = top - statusBarHeight - DisplayUtils.dp2px(40) + DisplayUtils.dp2px(1);
                                mustbuyLayout.setLayoutParams(params);
                                updateScrollText();
                            } else {
                                mustbuyLayout.setVisibility(View.GONE);
                            }
                            // 定位watchNumsText
                            watchNumsText.measure(0, 0);
                            ((ViewGroup) watchNumsText.getParent()).removeView(watchNumsText);
                            LayoutParams watchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            watchParams.topToTop = LayoutParams.PARENT_ID;
                            watchParams.endToEnd = LayoutParams.PARENT_ID;
                            watchParams.topMargin = top - watchNumsText.getMeasuredHeight() - statusBarHeight - DisplayUtils.dp2px(10);
                            if (mustbuyLayout.getVisibility() == View.VISIBLE) {
                                watchParams.topMargin -= DisplayUtils.dp2px(40);
                            }
                            watchParams.rightMargin = DisplayUtils.dp2px(14);
                            if (interactLayout != null) {
                                interactLayout.addView(watchNumsText, watchParams);
                            }
                        }
                    });
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape the view count moves into the info row, vertically centred to
                    // the right of the follow layout with 20 dp of margin, and the banner is
                    // hidden.
                    interactLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup) watchNumsText.getParent()).removeView(watchNumsText);
                            RelativeLayout.LayoutParams watchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            watchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                            watchParams.addRule(RelativeLayout.RIGHT_OF, R.id.mustbuy_followLayout);
                            watchParams.leftMargin = DisplayUtils.dp2px(20);
                            mustbuyInfoLayout.addView(watchNumsText, watchParams);
                            mustbuyLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the banner text that is currently due and schedules the next change. The list is
     * scanned from last to first and the first entry already started is taken, so with entries
     * ordered by start time this is the most recent one. startTime is parsed as epoch
     * milliseconds; a parse error stops the scan, and the banner stays hidden if nothing was
     * picked yet.
     */
    private void updateScrollText() {
        if (!styleTemplated) {
            return;
        }
        long now = System.currentTimeMillis();
        List<LiveVideoInfo.ScrollTextInfo> infos = liveDetail.styleTemplate.scrollTextInfo;
        LiveVideoInfo.ScrollTextInfo show = null;
        int nextIndex = -1;
        try {
            if (infos != null && !infos.isEmpty()) {
                for (int i = infos.size() - 1; i >= 0; i--) {
                    LiveVideoInfo.ScrollTextInfo info = infos.get(i);
                    if (Long.parseLong(info.startTime) < now) {
                        show = info;
                        nextIndex = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With starts [1000, 5000, 9000] and now at 6000, the entry at index 1 is shown and a
        // refresh is posted 3000 ms later. When the last entry is showing, no further timer is
        // set.
        if (show != null) {
            mustbuyLayout.setVisibility(View.VISIBLE);
            // 定位watchNumsText
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Moving the banner into view shifts the view count 40 dp higher, using the same
                // formula as onLayoutChange but with the stored render view's top.
                final int statusBarHeight = DimensUtils.getStatusBarHeight(activity);
                watchNumsText.measure(0, 0);
                ((ViewGroup) watchNumsText.getParent()).removeView(watchNumsText);
                LayoutParams watchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                watchParams.topToTop = LayoutParams.PARENT_ID;
                watchParams.endToEnd = LayoutParams.PARENT_ID;
                watchParams.topMargin = renderView.getTop() - watchNumsText.getMeasuredHeight() - statusBarHeight - DisplayUtils.dp2px(10);
                if (mustbuyLayout.getVisibility() == View.VISIBLE) {
                    watchParams.topMargin -= DisplayUtils.dp2px(40);
                }
                watchParams.rightMargin = DisplayUtils.dp2px(14);
                interactLayout.addView(watchNumsText, watchParams);
            }

            mustbuyHintText.setText(show.text);
            mustbuyViewAll.setText(show.naviInfo);

            if (nextIndex != infos.size() - 1) {
                // 启动定时任务
                LiveVideoInfo.ScrollTextInfo next = infos.get(nextIndex + 1);
                try {
                    long nextStartTime = Long.parseLong(next.startTime);
                    if (nextStartTime > now) {
                        // Any earlier refresh is removed first so that a single timer stays
                        // pending.
                        mHandler.removeMessages(MSG_SCROLL_TEXT);
                        mHandler.sendEmptyMessageDelayed(MSG_SCROLL_TEXT, nextStartTime - now);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Before the first entry starts the banner stays hidden; with now at 500 and a first
            // start of 1000, a refresh is posted after 500 ms.
            mustbuyLayout.setVisibility(View.GONE);
            // 启动定时任务
            if (infos != null && !infos.isEmpty()) {
                try {
                    long nextStartTime = Long.parseLong(infos.get(0).startTime);
                    if (nextStartTime > now) {
                        mHandler.removeMessages(MSG_SCROLL_TEXT);
                        mHandler.sendEmptyMessageDelayed(MSG_SCROLL_TEXT, nextStartTime - now);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the pre-live page once per room. It is inserted at index 1 of the content layout,
     * like the overlay, and gets a 16:9 cover, the same seller header rules as applyLiveDetail and
     * a start time formatted as MM-dd HH:mm in the device's default zone. Close and share are
     * routed to onClick.
     */
    private void showNoticeLayout() {
        if (noticeLayout != null) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        loadingAnim.cancelAnimation();
        noticeLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.laz_live_fans_notice_layout, null);
        if (videoFrame.getContentLayout().getChildCount() == 0) {
            videoFrame.getContentLayout().addView(noticeLayout);
        } else {
            videoFrame.getContentLayout().addView(noticeLayout, 1);
        }

        TUrlImageView coverImageView = noticeLayout.findViewById(R.id.coverImageView);
        coverImageView.setImageUrl(liveDetail.ratio_16_9);
        noticeFollowLayout = noticeLayout.findViewById(R.id.followLayout);
        if (null != liveDetail.sellerInfo) {
            if (!TextUtils.isEmpty(liveDetail.sellerInfo.shopLogo)) {
                TUrlImageView icon = noticeLayout.findViewById(R.id.user_icon);
                icon.addFeature(new RoundFeature());
                icon.setImageUrl(liveDetail.sellerInfo.shopLogo);
            }
            TextView shopName = noticeLayout.findViewById(R.id.room_title);
            shopName.setText(liveDetail.sellerInfo.shopName);

            if (!liveDetail.sellerInfo.isLazMall) {
                noticeLayout.findViewById(R.id.laz_mall_icon).setVisibility(View.GONE);
                if (TextUtils.isEmpty(liveDetail.location)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopName.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    shopName.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopName.getLayoutParams();
                    params.removeRule(RelativeLayout.CENTER_VERTICAL);
                    shopName.setLayoutParams(params);
                }
            } else {
                noticeLayout.findViewById(R.id.laz_mall_icon).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopName.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                shopName.setLayoutParams(params);
            }

            if (!TextUtils.isEmpty(liveDetail.location)) {
                ((TextView) noticeLayout.findViewById(R.id.location_title)).setText(liveDetail.location);
            } else {
                ((TextView) noticeLayout.findViewById(R.id.location_title)).setText("");
            }
        }
        ((TextView) noticeLayout.findViewById(R.id.startTimeTextView)).setText(new SimpleDateFormat(
                "MM-dd HH:mm").format
                (liveDetail.getStartTime()));
        noticeLayout.findViewById(R.id.shareButton).setOnClickListener(this);

        // A previous countdown is stopped before the new one starts, so a single tick loop drives
        // the labels.
        if (countdown != null) {
            countdown.stop();
        }

        countdown = new ForeshowCountdown(liveDetail.getStartTime(), (TextView) noticeLayout.findViewById(R.id.actionButton),
                (TextView) noticeLayout.findViewById(R.id.dayTextView), (TextView) noticeLayout.findViewById(R.id.hourTextView),
                (TextView) noticeLayout.findViewById(R.id.minuteTextView), (TextView) noticeLayout.findViewById(R.id.secondTextView));
        countdown.start();

        noticeLayout.findViewById(R.id.live_close).setOnClickListener(this);

        bindNotice(liveDetail);

    }

    private void bindNotice(LiveVideoInfo info) {
    }

    /**
     * Ticks once per second on the main looper until the start time passes. It then turns the
     * action button into a watch-now button that fetches the room detail behind the loading
     * dialog. It reads the outer liveDetail, so it must be built after that is set.
     */
    private class ForeshowCountdown {
        Date startTime;
        TextView actionButton;
        TextView dayText;
        TextView hourText;
        TextView minuteText;
        TextView secondText;
        Boolean countdownEnded = false;
        private LiveDetailRequest countdownRequest;

        /**
         * subscribe is three-valued: TRUE shows a disabled reminder-set label, FALSE an enabled
         * remind-me button, and null hides the button until the countdown ends.
         */
        private ForeshowCountdown(Date startTime, TextView actionButton, TextView dayText, TextView hourText,
                                  TextView minuteText, TextView secondText) {
            countdownEnded = false;
            if (Boolean.TRUE.equals(liveDetail.subscribe)) {
                actionButton.setText(R.string.live_foreshow_button_remind_set);
                actionButton.setEnabled(false);
            } else if (Boolean.FALSE.equals(liveDetail.subscribe)) {
                actionButton.setEnabled(true);
                actionButton.setText(R.string.live_foreshow_button_remind_me);
            } else {
                actionButton.setVisibility(View.GONE);
            }
            this.actionButton = actionButton;
            this.dayText = dayText;
            this.hourText = hourText;
            this.minuteText = minuteText;
            this.secondText = secondText;
            this.startTime = startTime;
        }

        /**
         * Removing pending ticks before sending one keeps a repeated start from running two loops.
         */
        public void start() {
            tickHandler.removeMessages(MSG_TICK);
            tickHandler.sendEmptyMessage(MSG_TICK);
        }

        /**
         * Also hides the loading dialog and destroys any detail request from the watch-now button,
         * so no response arrives after teardown.
         */
        void stop() {
            hideLoading();
            if (countdownRequest != null) {
                countdownRequest.destroy();
                countdownRequest = null;
            }
            tickHandler.removeMessages(MSG_TICK);
        }

        /**
         * What code of this countdown's own tick message.
         */
        static final int MSG_TICK = 100;

        /**
         * Overrides dispatchMessage directly, so only MSG_TICK messages do anything here.
         */
        private Handler tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                if (msg.what == MSG_TICK) {
                    // A negative remaining time switches to the ended state and returns without
                    // re-posting, which ends the loop; exactly zero still renders 00 values and
                    // ticks once more.
                    long left = startTime.getTime() - System.currentTimeMillis();
                    if (left < 0) {
                        if (actionButton.getVisibility() != View.VISIBLE) {
                            actionButton.setVisibility(View.VISIBLE);
                        }
                        countdownEnded = true;
                        actionButton.setEnabled(true);
                        actionButton.setText(R.string.foreshow_watch_now_button);

                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is kept in countdownRequest so stop can destroy it;
                                // both the success and the error path hide the loading dialog.
                                showLoading();
                                // load live room
                                countdownRequest = new LiveDetailRequest(liveDetail.uuid, 0, new BaseMtopDataRequest.ResponseListener<LiveVideoInfo>() {
                                    @Override
                                    public void onResponseSuccess(BaseMtopDataRequest<LiveVideoInfo> request, LiveVideoInfo data) {
                                        hideLoading();
                                        handleLiveDetail(request, data);
                                    }

                                    public void handleLiveDetail(BaseMtopDataRequest<LiveVideoInfo> request, LiveVideoInfo detail) {
                                        "Notice".equals(detail.roomStatus);
                                    }

                                    @Override
                                    public void onResponseError(BaseMtopDataRequest request, MtopResponse mtopResponse, String msg) {
                                        hideLoading();
                                    }
                                });
                                countdownRequest.execute();
                            }
                        });

                        return;
                    }
                    // Example: 90061000 ms left gives 90061 seconds, so 1 day, 3661 seconds over,
                    // 1 hour, 61 seconds, 1 minute and 1 second, shown as 01 01 01 01.
                    long totalSeconds = left / 1000;
                    int day = (int) (totalSeconds / (24 * 3600));
                    long hourLeft = totalSeconds % (24 * 3600);
                    int hour = (int) (hourLeft / 3600);
                    int minuteLeft = (int) (hourLeft % 3600);
                    int minute = (minuteLeft / 60);
                    int second = (minuteLeft % 60);
                    dayText.setText(String.format("%02d", day));
                    hourText.setText(String.format("%02d", hour));
                    minuteText.setText(String.format("%02d", minute));
                    secondText.setText(String.format("%02d", second));
                    // Re-posts itself every 1000 ms, recomputing from the clock each time so a
                    // late tick does not accumulate error.
                    tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                }
            }
        };
    }

    /**
     * Creates a single dialog on first use and reuses it; a dialog that is already showing is left
     * alone.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LazLoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, which lets
     * ForeshowCountdown.stop call it unconditionally.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
