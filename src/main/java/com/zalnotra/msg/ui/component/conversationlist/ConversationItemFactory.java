/*
 * Turns a wrapped conversation record into a list row. Session records become a filled
 * ConversationItem that keeps the record in obj. Message records become an empty
 * ConversationMessageItem. Any other type throws in debug builds and yields null otherwise, and a
 * null wrapper also yields null.
 */
package com.zalnotra.msg.ui.component.conversationlist;

import android.text.TextUtils;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.common.inter.service.model.MessageWrapper;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.type.MessageType;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.platform.convert.DateFormatHelper;

public class ConversationItemFactory {
    public static ConversationItem createItem(MessageWrapper<ConversationDO> wrapper) {
        if (wrapper == null) {
            return null;
        }
        if (wrapper.getMessageType()== MessageType.Session) {
            ConversationItem item = new ConversationItem();
            // An empty title falls back to a localized default string.
            item.title = TextUtils.isEmpty(wrapper.getData().title) ? UIConfigManager.getInstance().getLocalContext().getResources().getString(UiResources.StringRes2.lam_message_title_V3) : wrapper.getData().title;
            item.content = wrapper.getData().latestMessageContent;
            item.unreadCount = wrapper.getData().nonReadNumber;
            // A remindType of 0 means reminders are on. Any other value turns them off, and the
            // adapter then shows a dot instead of a count.
            item.remindEnabled = wrapper.getData().remindType==0?true:false;
            item.data = DateFormatHelper.getInstance().getConversationConvertor().convert(wrapper.getData().latestMessageTime);

            // String.valueOf turns a missing "headUrl" value into the text "null". Any exception,
            // such as one from absent session data, is swallowed and leaves iconUrl null.
            try {
                item.iconUrl = String.valueOf(wrapper.getData().sessionData.get("headUrl"));
            }catch (Exception e){}
            item.obj = wrapper.getData();
            return item;
        }else if (wrapper.getMessageType() == MessageType.Message) {

            // This row carries no data. The adapter gives it view type 1 and binds nothing to it.
            return new ConversationMessageItem();
        }
        // Types other than Session and Message fail fast in debug builds only.
        if(Env.isDebug()) {
            throw new IllegalStateException("data = "+wrapper);
        }
        return null;
    }
}
