/*
 * Holds a Phenix failure event so it can be passed on as an AliImageFailEvent.
 */
package com.taobao.android;

import com.taobao.phenix.intf.event.FailPhenixEvent;

public class PhenixFailEvent implements AliImageFailEvent {
    private final FailPhenixEvent failEvent;

    public PhenixFailEvent(FailPhenixEvent failEvent) {
        this.failEvent = failEvent;
    }
}
