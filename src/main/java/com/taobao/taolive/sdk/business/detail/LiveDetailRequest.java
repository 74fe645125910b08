package com.taobao.taolive.sdk.business.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The detail of a live: its id, its creator and extra JSON. The API name is not given by the
 * commit; it follows the app's live API names.
 */
public class LiveDetailRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.lazada.live.detail.query";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String liveId;

    public String creatorId;

    public String extendJson;
}
