// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): a verification
// reply: a token when no check is needed, else the URL of the verification page.
package com.ali.user.mobile.verify.model;

import java.io.Serializable;

public class GetVerifyUrlReturnData implements Serializable {
    public String token;
    public String url;
}
