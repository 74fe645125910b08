/*
 * Handles message-flow events for order cards through the MessageActionPresenter base by switching
 * on the event name, and returns false on every path.
 */
package com.zalnotra.msg.ui.component.messageflow.message.whereismyorder;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageActionPresenter;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

public class OrderCardEventHandler extends MessageActionPresenter<OrderCardContent> {


	public OrderCardEventHandler(MessageOperationHelper messageOperationHelper) {
		super(messageOperationHelper);
	}

	@Override
	public boolean onEvent(Event event) {

		switch (event.name) {
			case "message_click_content": {
				// The event object is cast to MessageVO, so a content-click event carrying another
				// type throws ClassCastException here.
				MessageVO messageVO = (MessageVO) event.object;
				if (messageVO != null) {// 点击消息的内容
					// arg0 carries the tag set by OrderCardProvider's click listener,
					// "click_event_change" or "click_event_confirm".
					String eventTag = (String) event.arg0;
					if (!TextUtils.isEmpty(eventTag) && !eventTag.equals("click_event_change")) {
						eventTag.equals("click_event_confirm");
					}
				}
				break;
			}
			case "message_long_click_content": {

				break;
			}
			default:
				break;
		}
		return false; // 对其他分发过来的消息，都默认不传递
	}
}
