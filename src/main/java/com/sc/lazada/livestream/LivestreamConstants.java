/*
 * Holds the request API names and versions for the live list and survey calls, and the business
 * code 109 sent with chat and like messages.
 */
package com.sc.lazada.livestream;

public class LivestreamConstants {

    public static final String GET_LIVE_LIST_API = "mtop.lazada.lsms.livestream.getlivelist";

    public static final String GET_LIVE_LIST_VERSION = "1.0";

    public static final int LIVE_BIZ_CODE = 109;

    public static final String GET_SURVEY_INFO_API = "mtop.lazada.lsms.livestream.getsurveyinfo";

    public static final String GET_SURVEY_INFO_VERSION = "1.0";

    public static final String BIZ_CODE = "SELLER_SG-pre";

}
