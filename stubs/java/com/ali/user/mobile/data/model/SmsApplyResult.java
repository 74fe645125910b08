// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the result of a
// send-code request ("true" flags as the server writes them).
package com.ali.user.mobile.data.model;

public class SmsApplyResult {
    public String sendSmsResult;
    public String needMachineVerify;
    public String h5Url;
}
