// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): a web page the SDK
// opens (account centre, identity verification, a sign-in partner's page) and what it opens it for.
package com.ali.user.mobile.model;

import java.io.Serializable;

public class UrlParam implements Serializable {
    public String url;
    public String scene;
    public String ivScene;
    public String userid;
    public String callback;
    public int site;
    public int requestCode;
    public boolean showSkipButton;
}
