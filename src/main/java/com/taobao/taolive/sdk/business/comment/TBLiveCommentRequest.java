package com.taobao.taolive.sdk.business.comment;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of a room's comments (tab 2), from the page token of the previous reply. The API name
 * is not given by the commit; it follows the app's live API names.
 */
public class TBLiveCommentRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.lazada.live.comment.query";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String topic;

    public int tab;

    public String paginationContext;

    public int neoRoomType;
}
