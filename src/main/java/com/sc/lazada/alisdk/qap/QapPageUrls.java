/*
 * Holds QAP page urls: the shared common form page with different groupId query values, and the
 * feedback list page.
 */
package com.sc.lazada.alisdk.qap;

public class QapPageUrls {

    /**
     * The form constants differ only in groupId. The triple slash leaves the url's host empty.
     */
    public static final String FORM_GROUP_1 = "qap:///common-form-page.js?groupId=1";

    public static final String FORM_GROUP_2 = "qap:///common-form-page.js?groupId=2";

    public static final String FORM_GROUP_4 = "qap:///common-form-page.js?groupId=4";

    public static final String FORM_GROUP_5 = "qap:///common-form-page.js?groupId=5";

    public static final String FORM_GROUP_6 = "qap:///common-form-page.js?groupId=6";

    public static final String FORM_GROUP_7 = "qap:///common-form-page.js?groupId=7";

    public static final String FORM_GROUP_12 = "qap:///common-form-page.js?groupId=12";

    public static final String FEEDBACK_LIST_URL = "qap:///feedback-list.js";

}
