/*
 * Forwards chat-room info lookups to one lazily created InteractBusiness, reused across calls
 * until destroy drops it.
 */
package com.taobao.taolive.sdk.core.provider;

import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.interfaces.IRoomDataProvider;

/**
 * 直播间业务数据提供实现
 */
public class RoomDataProviderImpl implements IRoomDataProvider {

	private InteractBusiness chatRoomBusiness;

	@Override
	public void getChatRoomInfo(String topic, IGetChatRoomInfoListener listener) {
		// After destroy this creates a new business object, so the provider stays usable.
		if (chatRoomBusiness == null) {
			chatRoomBusiness = new InteractBusiness();
		}
		chatRoomBusiness.getChatRoomInfo(topic, listener);
	}

	@Override
	public void destroy() {
		if (chatRoomBusiness != null) {
			chatRoomBusiness = null;
		}
	}

}
