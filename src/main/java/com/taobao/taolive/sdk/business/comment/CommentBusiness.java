/*
 * Sends a paged comment request for one live room through BaseBusiness, passing the listener and
 * true to the base constructor.
 */
package com.taobao.taolive.sdk.business.comment;

import com.alibaba.fastjson.JSON;
import com.taobao.taolive.sdk.business.BaseBusiness;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;
import com.taobao.taolive.sdk.core.LiveRoomManager;
import com.taobao.taolive.sdk.model.LiveComment;
import com.taobao.taolive.sdk.utils.LiveLog;

/**
 * 评论
 */

public class CommentBusiness extends BaseBusiness {
    /**
     * The log tag is taken from LiveComment, not from this class.
     */
    private static final String TAG = LiveComment.class.getSimpleName();

    /**
     * 评论请求初始化
     */
    public CommentBusiness(IRemoteBaseListener listener) {
        super(listener, true);
    }

    /**
     * 评论
     *
     * @param topic             直播间topic
     * @param paginationContext 分页上下文
     */
    public void requestComments(String topic, String paginationContext) {
        TBLiveCommentRequest commentRequest = new TBLiveCommentRequest();
        commentRequest.topic = topic;
        // tab is fixed at 2 for every request, while paginationContext comes from the caller.
        commentRequest.tab = 2;
        commentRequest.paginationContext = paginationContext;
        // neoRoomType is copied only when the manager, its room data and roomDetail are all
        // non-null; otherwise the field keeps its default.
        if (LiveRoomManager.getInstance() != null && LiveRoomManager.getInstance().getRoomData() != null
                && LiveRoomManager.getInstance().getRoomData().roomDetail != null) {
            commentRequest.neoRoomType = LiveRoomManager.getInstance().getRoomData().roomDetail.newRoomType;
        }

        LiveLog.Logi(TAG, "request:" + JSON.toJSONString(commentRequest));
        // startRequest receives request id 1 and TBLiveCommentResponse as the response class.
        startRequest(1, commentRequest, TBLiveCommentResponse.class);
    }

}
