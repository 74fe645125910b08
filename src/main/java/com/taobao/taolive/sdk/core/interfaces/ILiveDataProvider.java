package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.model.common.ChatRoomUser;
import com.taobao.taolive.sdk.model.common.LiveVideoInfo;

import java.util.ArrayList;

/**
 * 直播数据提供接口
 */
public interface ILiveDataProvider {

	/**
	 * 获取直播间信息
	 *
	 * @param creatorId 直播间创建者id
	 */
	void getVideoInfo(String feedId, String creatorId, String bizParams, IGetVideoInfoListener listener);

	/**
	 * 获取直播间人员列表
	 *
	 * @param startIndex 分页开始index
	 * @param pageSize 每页显示量
	 */
	void getChatRoomUsers(String topic, int startIndex, int pageSize, IGetChatRoomUsersListener listener);

	/**
	 * 销毁本对象,释放内存
	 */
	void destroy();

	/**
	 * 获取直播间信息接口
	 */
	interface IGetVideoInfoListener {

		/**
		 * 获取直播间信息成功
		 */
		void onGetVideoInfoSuccess(LiveVideoInfo videoInfo);

		/**
		 * 获取直播间信息失败
		 */
		void onGetVideoInfoFail(String errCode);
	}

	/**
	 * 获取直播间人员列表
	 */
	interface IGetChatRoomUsersListener {

		/**
		 * 获取直播间人员列表成功
		 */
		void onGetChatRoomUsersSuccess(ArrayList<ChatRoomUser> userList);

		/**
		 * 获取直播间人员列表失败
		 */
		void onGetChatRoomUsersFail();
	}

}
