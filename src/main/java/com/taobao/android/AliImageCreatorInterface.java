/*
 * The configuration methods return the creator so calls can be chained, and each into or fetch
 * call ends the chain by returning a ticket. Listeners are wrapped types of AliImageListener whose
 * boolean result says whether the event was handled.
 */
package com.taobao.android;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One image load being set up: placeholders, listeners, then into a view or fetched.
 */
public interface AliImageCreatorInterface {
    AliImageCreatorInterface placeholder(int resId);

    AliImageCreatorInterface placeholder(Drawable drawable);

    AliImageCreatorInterface error(int resId);

    AliImageCreatorInterface error(Drawable drawable);

    AliImageCreatorInterface failListener(AliImageListener<AliImageFailEvent> listener);

    AliImageCreatorInterface succListener(AliImageListener<AliImageSuccEvent> listener);

    /**
     * Each of these ends the chain: it starts the load and returns a ticket that can cancel it.
     */
    AliImageTicketInterface into(ImageView view);

    AliImageTicketInterface into(ImageView view, float ratio);

    AliImageTicketInterface into(ImageView view, int requestedWidth, int requestedHeight);

    AliImageTicketInterface fetch();
}
