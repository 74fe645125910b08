/*
 * Holds shared wallet constants: two page type ids, string keys prefixed EXTRA_ and one for seller
 * base info, four status codes numbered 1 to 4, a common form page URL, an action string and a
 * server error code. Nothing is computed here, and any code that matches on these values depends
 * on them staying unchanged.
 */
package com.sc.lazada.wallet;

public class WalletConstants {

    public static final int PAGE_TYPE_ACTIVATION = 1;

    public static final int PAGE_TYPE_WITHDRAW = 2;

    public static final String EXTRA_WALLET = "extra_wallet";

    public static final String EXTRA_TRANSACTION_ID = "extra_transaction_id";

    public static final String EXTRA_TRANSACTION_DATA = "extra_transaction_data";

    public static final String EXTRA_RESULT = "extra_result";

    public static final String EXTRA_ERROR_MSG = "extra_error_msg";

    public static final String EXTRA_TUTORIAL_URL = "extra_tutorial_url";

    public static final String EXTRA_FAQS_URL = "extra_faqs_url";

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_PROCESSING = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_CANCELLED = 4;

    public static final String URL_COMMON_FORM_PAGE = "qap:///common-form-page.js?groupId=2";

    public static final String ACTIVATE_SELLER_BASE_INFO_EXTRA = "activate_seller_wallet_extra_seller_base_info";

    public static final String ACTION_CLOSE_ACTIVATE_ACTIVITY = "close_acvivate_activity";

    public static final String ERROR_CODE_LSMS_USER = "LSMS_USER_E0002";
}
