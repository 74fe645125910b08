package com.zalnotra.msg.ui.component.messageflow.message;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.UiResources;

/**
 * Makes the holder of a rich card message: the card bubble, its content stub filled on bind.
 */
public class MessageViewHolderFactory {
    public static MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(UiResources.Layout2.chatting_item_abs_rich_content_msg_no_sender, parent, false));
    }
}
