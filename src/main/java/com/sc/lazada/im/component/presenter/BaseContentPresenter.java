package com.sc.lazada.im.component.presenter;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

/**
 * Routes content click and long-click events to typed hooks. Subclasses override only the hooks
 * they need.
 */
public abstract class BaseContentPresenter<RichMessageContent extends RichMessageContentInterface> extends MessagePresenter implements EventListener {

    protected Context mContext;

    public BaseContentPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Always returns false, so the event is never consumed here. Other event names and a null
     * event object are ignored. The content is cast unchecked, so it must match
     * RichMessageContent.
     */
    @Override
    public boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content": {
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO != null) {
                    onContentClick((RichMessageContent) messageVO.content);
                }
                break;
            }
            case "message_long_click_content": {
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO != null) {
                    onContentLongClick((RichMessageContent) messageVO.content);
                }
                break;
            }
        }
        return false;
    }

    /**
     * Default hooks do nothing.
     */
    protected void onContentClick(RichMessageContent content) {
    }

    protected void onContentLongClick(RichMessageContent content) {
    }
}
