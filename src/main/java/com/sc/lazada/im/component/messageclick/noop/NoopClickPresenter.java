/*
 * Receives click events on shop-card messages and deliberately does nothing with them, so a tap on
 * such a card triggers no navigation. Other event names also fall through, and onEvent always
 * returns false.
 */
package com.sc.lazada.im.component.messageclick.noop;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.shopcard.ShopCardContent;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

public class NoopClickPresenter extends MessagePresenter implements EventListener {
    private Context mContext;

    public NoopClickPresenter(Context context) {
        mContext = context;
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO != null) {
                    // The cast still runs, so a message whose content is not ShopCardContent
                    // throws ClassCastException even though the handler does nothing.
                    handleContentClick((ShopCardContent) messageVO.content);
                }
                break;
            case "message_long_click_content":
            default:
                break;
        }
        return false;
    }

    private void handleContentClick(ShopCardContent content) {
        // Clicks on this content are intentionally ignored.
    }
}
