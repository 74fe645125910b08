/*
 * Lets an AliImageListener be registered with Phenix: each success is wrapped in a PhenixSuccEvent
 * before being passed on.
 */
package com.taobao.android;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Hands a Phenix success to an AliImageListener as an AliImageSuccEvent.
 */
public class SuccListenerAdapter implements IPhenixListener<SuccPhenixEvent> {
    private final AliImageListener<AliImageSuccEvent> listener;

    public SuccListenerAdapter(AliImageListener<AliImageSuccEvent> listener) {
        this.listener = listener;
    }

    @Override
    public boolean onHappen(SuccPhenixEvent event) {
        // With no listener the event counts as not handled (false); otherwise the listener's own
        // answer is returned.
        return listener != null && listener.onHappen(new PhenixSuccEvent(event));
    }
}
