/*
 * Handles taps on rich-card messages by passing the card content to the IIMService obtained from
 * ServiceManager. Long clicks and every other event name fall through with no action, and onEvent
 * returns false in all cases.
 */
package com.sc.lazada.im.component.messageclick.card;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.richcard.RichCardContent;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.im.IIMService;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

public class CardClickPresenter extends MessagePresenter implements EventListener {
    private Context mContext;

    public CardClickPresenter(Context context) {
        mContext = context;
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                // A null event object is ignored, but a non-null message whose content is not
                // RichCardContent makes the cast in the next call throw ClassCastException, so
                // this presenter must only handle rich-card messages.
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO != null) {
                    handleCardClick((RichCardContent) messageVO.content);
                }
                break;
            case "message_long_click_content":
            default:
                break;
        }
        return false;
    }

    private void handleCardClick(RichCardContent content) {
        IIMService iimService = ServiceManager.getInstance().getService(IIMService.class);
        // If no IIMService is registered, the tap is dropped silently.
        if (iimService != null) {
            iimService.onMessageCardClick(content);
        }
    }
}
