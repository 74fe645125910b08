// Stand-in for the login SDK's scene helper (com.ali.user.mobile, the maker's, served by no
// registry): the address of the account's change-password page. No account site exists here, so
// the address comes from the system property "login.changePasswordUrl" (empty when unset).
package com.ali.user.mobile;

public class LoginBizScene {
    public static String getChangePasswordUrl() {
        return System.getProperty("login.changePasswordUrl", "");
    }
}
