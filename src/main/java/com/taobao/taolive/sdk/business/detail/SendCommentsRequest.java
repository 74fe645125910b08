package com.taobao.taolive.sdk.business.detail;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A comment sent to a live room: its topic, text, render options and the items it names. The API
 * name is not given by the commit; it follows the app's live API names.
 */
public class SendCommentsRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.lazada.live.comment.send";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = true;

    public String topic;

    public String content;

    public HashMap<String, String> renders;

    public String commodityList;
}
