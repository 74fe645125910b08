// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the result of a
// verify or register request.
package com.ali.user.mobile.register;

public class OceanRegisterResult {
    public String continueLoginToken;
    public String h5Url;
}
