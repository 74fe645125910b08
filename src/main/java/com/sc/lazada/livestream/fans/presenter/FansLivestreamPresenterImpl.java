/*
 * Drives one live room page inside a pager: it loads room details, passes them to the view,
 * subscribes to the room's push messages and turns those messages into count updates, milestone
 * animations and status changes. Showing the page by switch starts a detail request and registers
 * for push messages. Hiding it by switch or destroying it runs recycle, which destroys the
 * requests and unregisters. A successful detail load stores the room, seeds the like and view
 * counts, subscribes to the room uuid and may then request follow-voucher data that can open a
 * follow popup.
 */
package com.sc.lazada.livestream.fans.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.sc.lazada.livestream.common.config.HwCodecConfig;
import com.sc.lazada.livestream.fans.model.FollowVoucherData;
import com.sc.lazada.livestream.fans.mtop.BaseMtopDataRequest;
import com.sc.lazada.livestream.fans.mtop.FansDataRequest;
import com.sc.lazada.livestream.fans.mtop.LiveDetailRequest;
import com.sc.lazada.livestream.fans.view.FansLivestreamView;
import com.sc.lazada.livestream.powermsg.MessageReceiverImpl;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.taobao.tao.powermsg.common.MsgConstants;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.OnlineCountMessage;
import com.taobao.tao.powermsg.common.SyncMessage;
import com.taobao.taolive.sdk.core.LiveRoomManager;
import com.taobao.taolive.sdk.model.common.LiveVideoInfo;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.utils.ItemConverter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * This presenter is passed as the raw listener only to LiveDetailRequest; the follow-voucher
 * request gets its own anonymous listener.
 */
public class FansLivestreamPresenterImpl implements BaseMtopDataRequest.ResponseListener, FansLivestreamPresenter, MessageReceiverImpl.OnPowerMessageListener {
    /**
     * 多少次pv或者赞提示
     */
    private static final long PAGE_VIEW_THRESHOLD = 5000L;
    /**
     * An animation plays when a stored count below the mark (5000 views above, 10000 likes here)
     * meets an incoming count at or above it.
     */
    private static final long LIKE_THRESHOLD = 10000L;
    private FansLivestreamView view;
    private long userId;
    /**
     * -1 means not loaded; the milestone checks need a positive stored value, so no animation
     * fires before a detail load, and onDestroy resets this count to -1.
     */
    private long totalViewCount = -1;
    /**
     * Seeded from the detail load and raised only when a push carries a larger value.
     */
    private long praiseCount = -1;
    private IViewPagerInfo viewPagerInfo;
    /**
     * Last loaded room; handleAuthSuccess reuses it instead of reloading, and push messages change
     * its status fields in place.
     */
    private LiveVideoInfo liveDetail;
    private BaseMtopDataRequest<FollowVoucherData> fansDataRequest;
    private BaseMtopDataRequest<LiveVideoInfo> liveDetailRequest;
    private LiveRoomManager liveRoomCore;


    /**
     * The view must be ready for initViews when the presenter is built, because the constructor
     * calls handleOnCreate at once.
     */
    public FansLivestreamPresenterImpl(FansLivestreamView view, long userId, IViewPagerInfo viewPagerInfo) {
        this.view = view;
        this.userId = userId;
        this.viewPagerInfo = viewPagerInfo;

        handleOnCreate();
    }

    @Override
    public void handleOnCreate() {
        view.initViews();
    }

    @Override
    public void handleAuthSuccess() {
        // With details already loaded only the subscription is made again; otherwise the detail
        // request is issued, and its success path subscribes.
        if (liveDetail != null) {
            PowerMessageService.getInstance().subscribe(liveDetail.uuid, (PowerMessageService.SubscribeListener) null);
        } else {
            liveDetailRequest = new LiveDetailRequest(viewPagerInfo.getCurLiveUuid(), viewPagerInfo.getAction(),this);
            liveDetailRequest.execute();
        }
    }

    @Override
    public void onInit() {
        view.onInit();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        view.onOrientationChanged(orientation);
    }

    @Override
    public void onPageShowBySwitch() {
        view.onPageShowBySwitch();

        // 进入直播间后，自动调用一次当前直播间最新信息的刷新
        liveDetailRequest = new LiveDetailRequest(viewPagerInfo.getCurLiveUuid(), viewPagerInfo.getAction(),this);
        // A new request is built on each show; the field keeps the latest one so recycle can reach
        // it.
        liveDetailRequest.execute();

        // Pairs with unregisterListener in recycle, which runs on hide by switch and on destroy.
        PowerMessageService.getInstance().getMessageReceiver().registerListener(this);
    }

    @Override
    public void onPageHideBySwitch() {
        view.onPageHideBySwitch();

        recycle();
    }

    @Override
    public void onPageShowByBackground() {
        view.onPageShowByBackground();
    }

    @Override
    public void onPageHideByBackground() {
        view.onPageHideByBackground();
    }

    /**
     * The null checks cover a page hidden or destroyed before any request was made.
     */
    private void recycle() {
        if (liveDetailRequest != null) {
            liveDetailRequest.destroy();
        }
        if (fansDataRequest != null) {
            fansDataRequest.destroy();
        }

        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        view.onDestroy();
        // Only the view count returns to its not-loaded value; praiseCount keeps its last value.
        totalViewCount = -1;

        recycle();
    }

    @Override
    public void onResponseSuccess(BaseMtopDataRequest request, Object data) {
        // The cast holds because this presenter is the listener only for LiveDetailRequest.
        LiveVideoInfo liveDetail = (LiveVideoInfo) data;
        onLiveDetailLoaded(request,liveDetail);
    }

    public void onLiveDetailLoaded(BaseMtopDataRequest<LiveVideoInfo> request, LiveVideoInfo liveDetail) {
        this.liveDetail = liveDetail;
        view.setLiveDetail(liveDetail);
        totalViewCount = liveDetail.totalViewCount;
        praiseCount = liveDetail.likeCount;

        // Subscribes with a null listener, after the counts are seeded so that later pushes
        // compare against real values.
        PowerMessageService.getInstance().subscribe(liveDetail.uuid, (PowerMessageService.SubscribeListener) null);

        requestFansData(liveDetail);
    }

    private void requestFansData(LiveVideoInfo liveDetail) {

        // When HwCodecConfig turns the follow popup off, this returns early and fansDataRequest is
        // left unchanged.
        if (!HwCodecConfig.isFollowPopupEnabled()) return;
        fansDataRequest = new FansDataRequest(liveDetail.uuid, new BaseMtopDataRequest.ResponseListener<FollowVoucherData>() {

            @Override
            public void onResponseSuccess(BaseMtopDataRequest<FollowVoucherData> request, FollowVoucherData responseData) {
                handleFansData(request, responseData);
            }

            public void handleFansData(BaseMtopDataRequest<FollowVoucherData> request,FollowVoucherData fansData){
                // The popup shows only when voucher info is present, and it is paired with the
                // presenter's liveDetail as it stands when the callback runs.
                if (fansData.followVoucherInfo != null) {
                    view.showFollowPopup(fansData.followVoucherInfo, FansLivestreamPresenterImpl.this.liveDetail);
                }
            }

            // Errors from this request are ignored, so a failed fetch simply shows no popup.
            @Override
            public void onResponseError(BaseMtopDataRequest<FollowVoucherData> request, MtopResponse response, String tipsMessage) {

            }
        });

        fansDataRequest.execute();
    }

    @Override
    public void onResponseError(BaseMtopDataRequest request, MtopResponse response, String tipsMessage) {
        // The server's retMsg wins when it is non-empty; otherwise the tip from
        // BaseMtopDataRequest is shown, either systemError or an empty string.
        if (!TextUtils.isEmpty(response.getRetMsg()))
            view.showLiveDetailError(response.getRetMsg());
        else
            view.showLiveDetailError(tipsMessage);
    }

    /**
     * Dispatches on message type: subscribe-type sync messages carry likes, online-count messages
     * carry views, and types 10001 and 10002 carry JSON text about the live ending and the stream
     * breaking or being restored.
     */
    @Override
    public void onReceivePowerMessage(PowerMessage powerMessage) {
        // praise
        if (powerMessage.type == MsgConstants.MessageType.TYPE_SUBSCRIBE) {

            if (powerMessage instanceof SyncMessage) {
                SyncMessage syncMessage = (SyncMessage) powerMessage;
                if (syncMessage.timestamps != null) {
                    // Likes arrive as the value under the key dig in the timestamps map.
                    Long praise = syncMessage.timestamps.get("dig");
                    if (praise != null) {
                        // The view gets every received value, even one lower than the stored
                        // count.
                        view.updateLikeNums(praise);

                        // Example: stored 9800 and a push of 10050 pass both tests, the animation
                        // plays and the stored count becomes 10050, so a later 10100 fails the
                        // below-mark test.
                        if (praiseCount > 0 && praiseCount < LIKE_THRESHOLD && praise >= LIKE_THRESHOLD) {
                            view.showFunnyAnimation("living_room_likes_10k.json", "living_room_likes_10k_images");
                        }

                        // The stored count only rises, so the milestone test always compares
                        // against the highest value seen.
                        if (praiseCount < praise) {
                            this.praiseCount = praise;
                        }
                    }
                }
            }

            return;
        } else if (powerMessage.type == MsgConstants.MessageType.TYPE_ONLINE_COUNT) {
            // page view
            if (powerMessage instanceof OnlineCountMessage) {
                OnlineCountMessage onlineCountMessage = (OnlineCountMessage) powerMessage;
                long totalViewCount = onlineCountMessage.totalCount;
                int totalCount = onlineCountMessage.totalCount;
                int onlineCount = onlineCountMessage.onlineCount;

                // Example: stored 4990 and a push of 5003 play the animation; stored -1 and a push
                // of 6000 do not, because the stored value must be positive.
                if (this.totalViewCount > 0 && this.totalViewCount < PAGE_VIEW_THRESHOLD && totalViewCount >= PAGE_VIEW_THRESHOLD) {
                    view.showFunnyAnimation("live_room_pv_5k.json", "live_room_pv_5k_images");
                }

                if (this.totalViewCount < totalViewCount) {
                    this.totalViewCount = totalViewCount;
                }

                // The view gets the pushed value as it is, while the stored count above keeps the
                // highest one.
                view.updatePageViewNums(totalViewCount);
            }

            return;
        } else if (powerMessage.type == 10008) {
            try {
                // A malformed payload is caught and its stack trace printed, so it does not stop
                // message handling.
                TBLiveMessage.GoodsListMessage.fromBytes(powerMessage.data);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        } else if (powerMessage.type == 10001) {
            // 直播结束
            String messageString = new String(powerMessage.data);

            // The bytes are decoded with the platform default charset, and empty payloads are
            // skipped.
            if (!TextUtils.isEmpty(messageString)) {
                String messageType = ItemConverter.parseMessageType(messageString);
                // 直播结束
                if ("endLiveVideo".equals(messageType)) {
                    LiveEndMessage liveEndMessage = JSON.parseObject(messageString, LiveEndMessage.class);

                    if (liveDetail != null) {
                        // Only the stored room object changes here; no view call follows.
                        liveDetail.roomStatus = "End";
                    }
                }
            }

        } else if (powerMessage.type == 10002) {
            // 直播流断开重连 liveVideoStreamBreak liveVideoStreamRestore
            String messageString = new String(powerMessage.data);

            if (!TextUtils.isEmpty(messageString)) {
                String messageType = ItemConverter.parseMessageType(messageString);
                // 直播断开
                if ("liveVideoStreamBreak".equals(messageType)) {
                    // A break only sets the stored stream status to Offline, while a restore also
                    // passes the updated detail back to the view.
                    if (liveDetail != null && liveDetail.streamInfo != null) {
                        liveDetail.streamInfo.status = "Offline";
                    }
                } else if ("liveVideoStreamRestore".equals(messageType)) {
                    // 直播恢复
                    if (liveDetail != null && liveDetail.streamInfo != null) {
                        liveDetail.streamInfo.status = "Online";
                        view.setLiveDetail(liveDetail);
                    }
                }
            }
        }
    }

    /**
     * Supplied by the pager host; this class reads only getCurLiveUuid and getAction.
     */
    public interface IViewPagerInfo {
        int getCurrentItem();

        long getFirstUserId();

        String getCurLiveUuid();

        int getAction();
    }
}
