/*
 * Response wrapper whose getData narrows BaseOutDo's getData to TBLiveCommentResponseData; setData
 * stores the value that getData returns.
 */
package com.taobao.taolive.sdk.business.comment;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to TBLiveCommentRequest.
 */
public class TBLiveCommentResponse extends BaseOutDo {

    private TBLiveCommentResponseData data;

    @Override
    public TBLiveCommentResponseData getData() {
        return data;
    }

    public void setData(TBLiveCommentResponseData data) {
        this.data = data;
    }
}
