/*
 * Result type codes and message keys for the pay result broadcast. AlipayBridge uses
 * RESULT_TYPE_JUMP_FAILED, RESULT_TYPE_ERROR, FAIL_JUMP_OTHER_URL and
 * ERROR_ALIPAY_CALLBACK_RESULT.
 */
package com.taobao.windmill.api.basic.alipay;

public class AlipayConstants {

    public static final String RESULT_OK = "success";
    public static final int RESULT_TYPE_SUCCESS = 1;
    public static final int RESULT_TYPE_JUMP_FAILED = 2;
    public static final int RESULT_TYPE_ERROR = -1;

    public final static String FAIL_PAY_PASSWORD_VALIDATE = "fail_pay_passwrd_validate";
    public final static String FAIL_JUMP_OTHER_URL = "fail_jump_other_url";
    public final static String FAIL_UNSUCCESS = "fail_unsuccess";
    public final static String ERROR_ALIPAY_CALLBACK_RESULT = "error_alipay_callback_result";
    public final static String ERROR_ALIPAY_CALLBACK_UNKNOWN_ACTION = "error_alipay_callback_unknown_action";
    /**
     * This field and the four after it have no static or final, so they are package-private
     * instance fields. They can be read only through an instance, and they can be reassigned.
     */
    String FAIL_WAP_H5_URL = "fail_wap_h5_url";
    String FAIL_BROADCAST_ALIPAY_RESULT = "fail_broadcast_alipay_result";
    String ERROR_NO_PARAMS = "error_no_params";
    String ERROR_UNKNOWN = "error_unknown";
    String ERROR_WAP_NOT_BROADCAST = "error_wap_not_broadcast";
}
