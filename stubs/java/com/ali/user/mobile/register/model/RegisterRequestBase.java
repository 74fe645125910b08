// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the client fields
// each register request sends as clientInfo.
package com.ali.user.mobile.register.model;

public class RegisterRequestBase {
    public String appName;
    public String sdkVersion;
    public String ttid;
    public String utdid;
    public int site;
    public String locale;
}
