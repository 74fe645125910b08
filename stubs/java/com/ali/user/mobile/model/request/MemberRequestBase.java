// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the client fields
// of the SDK's member requests.
package com.ali.user.mobile.model.request;

public class MemberRequestBase {
    public String appName;
    public String sdkVersion;
    public String ttid;
    public String utdid;
    public int site;
    public String locale;
}
