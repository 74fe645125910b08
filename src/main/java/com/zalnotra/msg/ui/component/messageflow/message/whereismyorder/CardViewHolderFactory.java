/*
 * Hands order-card holder creation to MessageViewHolderFactory, so an order card is inflated from
 * the same rich card bubble layout as other cards.
 */
package com.zalnotra.msg.ui.component.messageflow.message.whereismyorder;

import android.view.ViewGroup;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolderFactory;

/**
 * Makes the holder of an order card.
 */
public class CardViewHolderFactory {
    public static MessageViewHolder create(ViewGroup parent, int viewType) {
        return MessageViewHolderFactory.createViewHolder(parent, viewType);
    }
}
