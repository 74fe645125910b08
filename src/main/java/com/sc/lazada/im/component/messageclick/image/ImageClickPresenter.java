/*
 * Opens ImageDetailActivity when an image message is tapped, as long as its content has at least
 * one usable image source. Long clicks and other events are ignored, and onEvent always returns
 * false.
 */
package com.sc.lazada.im.component.messageclick.image;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.sc.lazada.im.activity.ImageDetailActivity;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

public class ImageClickPresenter extends MessagePresenter implements EventListener {
    private Context mContext;

    public ImageClickPresenter(Context context) {
        mContext = context;
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO<ImageContent> messageVO = (MessageVO<ImageContent>) event.object;
                // The sources are checked in the order localUrl, imageUrl, webImgUrl. Every branch
                // passes the whole message to the same screen, so the chain only decides whether
                // any source exists. Content with all three empty opens nothing.
                if (!TextUtils.isEmpty(messageVO.content.localUrl)) {
                    ImageDetailActivity.start(mContext, messageVO);
                } else if (!TextUtils.isEmpty(messageVO.content.imageUrl)) {
                    ImageDetailActivity.start(mContext, messageVO);
                } else if (!TextUtils.isEmpty(messageVO.content.webImgUrl)) {
                    ImageDetailActivity.start(mContext, messageVO);
                }
                break;
            case "message_long_click_content":
            default:
                break;
        }
        return false;
    }
}
