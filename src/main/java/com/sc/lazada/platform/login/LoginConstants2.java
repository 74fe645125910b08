/*
 * Holds shared login constants: the Mtop API names, the loading-state codes, the preference keys
 * for remembered emails, and the page names with spm ids used for tracking. Two fields,
 * forceRefresh and currentPageName, are mutable static state shared by every caller.
 */
package com.sc.lazada.platform.login;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.platform.R;

public class LoginConstants2 {
    public static boolean forceRefresh;
    public final static String LOGOUT_API = "mtop.lazada.lsms.user.logout";
    public final static String LOGIN = "mtop.lazada.lsms.user.login";
    public final static String CAPTCHA_GET_API = "mtop.lazada.lsms.user.captcha.get";
    public final static String PASSWORD_RESET_API = "mtop.lazada.lsms.user.password.reset";
    public static final String DEFAULT_COUNTRIES_API = "mtop.lazada.lsms.default.contries";
    public static final String THIRDPARTY_LOGIN_API = "mtop.lazada.lsms.user.thirdparty.login";

    public final static int STATE_IDLE = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_DONE = 2;

    public final static String LOGIN_PREFS_NAME = "login_key";
    public final static String ALL_EMAILS_KEY = "allemails";
    public final static String EMAIL_KEY = "emailkey";

    public final static String PAGE_LOGIN = "Page_login";
    public static final String PAGE_FORGOT_PASSWORD = "Page_forgotpassword";
    /**
     * Read from app resources when the class is first loaded, so AppContext must already hold a
     * context by then. The spm ids below are built from it; a value S gives S.login and
     * S.forgotpw.
     */
    public final static String SPM_A = AppContext.getContext().getString(R.string.ut_spm_a);
    public final static String SPM_LOGIN = SPM_A + ".login";
    public final static String SPM_FORGOT_PASSWORD = SPM_A + ".forgotpw";

    public static String currentPageName;

    /**
     * These build the same strings as SPM_LOGIN and SPM_FORGOT_PASSWORD.
     */
    public final static String SPM_LOGIN_ALT = SPM_A + ".login";
    public final static String SPM_FORGOT_PASSWORD_ALT = SPM_A + ".forgotpw";

}
