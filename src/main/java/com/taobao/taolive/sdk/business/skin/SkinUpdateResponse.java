/*
 * Holds the skin query's reply as a string-keyed map of theme values; getData narrows BaseOutDo's
 * return type to that map so callers need no cast.
 */
package com.taobao.taolive.sdk.business.skin;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to SkinUpdateRequest: the theme values.
 */
public class SkinUpdateResponse extends BaseOutDo {

    private HashMap<String, Object> data;

    @Override
    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }
}
