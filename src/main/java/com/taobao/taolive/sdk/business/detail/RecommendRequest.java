package com.taobao.taolive.sdk.business.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Recommendations for a live room: topic and count. The API name is not given by the commit; it
 * follows the app's live API names.
 */
public class RecommendRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.lazada.live.recommend.query";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public long count;

    public String topic;
}
