// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the login types the
// SDK reports with a sign-in ("loginType").
package com.taobao.login4android.constants;

public class LoginConstants {

    public enum LoginSuccessType {
        TBLoginTypeAutoLogin("autoLogin"),
        TBLoginTypeSMSLogin("smsLogin");

        private final String type;

        LoginSuccessType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
