/*
 * Declares the one binding step that fills a MessageViewHolder from a rich-card message at a list
 * position.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import com.zalnotra.msg.ui.component.messageflow.message.richcard.RichCardContent;
import com.taobao.message.uicommon.model.MessageVO;

public interface MessageViewBind {

    void onBindViewHolder(MessageViewHolder holder, MessageVO<RichCardContent> entry, int position);
}
