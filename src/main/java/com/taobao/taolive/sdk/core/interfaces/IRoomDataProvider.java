package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.model.common.ChatRoomInfo;

/**
 * 直播数据提供接口
 */
public interface IRoomDataProvider {

    /**
     * 获取直播间业务信息
     */
    void getChatRoomInfo(String liveId, IGetChatRoomInfoListener listener);

    /**
     * 销毁本对象,释放内存
     */
    void destroy();

    /**
     * 获取直播间信息接口
     */
    interface IGetChatRoomInfoListener {

        /**
         * 获取直播间信息成功
         */
        void onGetChatRoomInfoSuccess(ChatRoomInfo chatRoomInfo);

        /**
         * 获取直播间信息失败
         */
        void onGetChatRoomInfoFail();
    }
}
