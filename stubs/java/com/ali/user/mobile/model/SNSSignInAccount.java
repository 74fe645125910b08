// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), social part: the account a
// social sign-in helper hands back (platform type, user id, token, e-mail, app id).
package com.ali.user.mobile.model;

import java.io.Serializable;

public class SNSSignInAccount implements Serializable {
    public String snsType;
    public String userId;
    public String token;
    public String email;
    public String app_id;

    @Override
    public String toString() {
        return "SNSSignInAccount{snsType=" + snsType + ", userId=" + userId + "}";
    }
}
