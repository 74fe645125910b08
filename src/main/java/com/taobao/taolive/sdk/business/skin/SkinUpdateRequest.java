package com.taobao.taolive.sdk.business.skin;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The theme of a room for its topic and anchor. The API name is not given by the commit; it
 * follows the app's live API names.
 */
public class SkinUpdateRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.lazada.live.skin.query";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String topic;

    public String anchorId;
}
