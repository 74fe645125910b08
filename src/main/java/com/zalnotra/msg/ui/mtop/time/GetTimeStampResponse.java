/*
 * Carries the timestamp reply; getData overrides the BaseOutDo accessor to return the typed
 * GetTimeStampData with the clock text.
 */
package com.zalnotra.msg.ui.mtop.time;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of the server clock request.
 */
public class GetTimeStampResponse extends BaseOutDo {
    private GetTimeStampData data;

    @Override
    public GetTimeStampData getData() {
        return data;
    }

    public void setData(GetTimeStampData data) {
        this.data = data;
    }
}
