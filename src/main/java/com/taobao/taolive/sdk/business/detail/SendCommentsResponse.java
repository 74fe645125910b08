/*
 * Holds the comment-send reply payload as an untyped object, written through setData and returned
 * unchanged by getData.
 */
package com.taobao.taolive.sdk.business.detail;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to SendCommentsRequest.
 */
public class SendCommentsResponse extends BaseOutDo {

    private Object data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
