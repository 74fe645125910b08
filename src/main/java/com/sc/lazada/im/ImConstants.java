/*
 * Fixed strings shared across the IM module, among them the "im" push-switch type and the
 * preference key that stores its version.
 */
package com.sc.lazada.im;

public class ImConstants {
    public static final String imBizTitle = "Instant Messages";

    public static final String switchVersionKey = "k_switch_version";

    public static final String qaUnreadApi = "mtop.lazada.lsms.qa.count";

    public static final String qaMessageListUrl = "qap:///qa-message-list.js";

    public static final String imSwitchType = "im";

    public static final String quickReplyIndexKey = "k_quick_reply_index";


}
