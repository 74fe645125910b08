/*
 * Lets an AliImageListener be registered with Phenix: each failure is wrapped in a PhenixFailEvent
 * before being passed on.
 */
package com.taobao.android;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;

/**
 * Hands a Phenix failure to an AliImageListener as an AliImageFailEvent.
 */
public class FailListenerAdapter implements IPhenixListener<FailPhenixEvent> {
    private final AliImageListener<AliImageFailEvent> listener;

    public FailListenerAdapter(AliImageListener<AliImageFailEvent> listener) {
        this.listener = listener;
    }

    @Override
    public boolean onHappen(FailPhenixEvent event) {
        // With no listener the event counts as not handled (false); otherwise the listener's own
        // answer is returned.
        return listener != null && listener.onHappen(new PhenixFailEvent(event));
    }
}
