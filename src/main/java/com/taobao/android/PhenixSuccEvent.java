/*
 * Presents a Phenix success event as an AliImageSuccEvent. getDrawable returns the wrapped event's
 * BitmapDrawable directly, with no conversion.
 */
package com.taobao.android;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhenixSuccEvent implements AliImageSuccEvent {
    private final SuccPhenixEvent succEvent;

    public PhenixSuccEvent(SuccPhenixEvent succEvent) {
        this.succEvent = succEvent;
    }

    @Override
    public BitmapDrawable getDrawable() {
        return succEvent.getDrawable();
    }
}
