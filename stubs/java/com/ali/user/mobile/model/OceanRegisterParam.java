// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the form
// values of the SMS and e-mail register screens; toSendOverSeaSMS/toInfo give the parts each request sends.
package com.ali.user.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class OceanRegisterParam {
    public String mobileNum;
    public String mobileAreaCode;
    public String countryCode;
    public String checkCode;
    public String email;
    public String ncSessionId;
    public String ncSignature;
    public String ncToken;
    public String thirdType;

    /** What the send-SMS request carries: the number with its area and country, and any slide-check values. */
    public Map<String, String> toSendOverSeaSMS() {
        Map<String, String> info = new HashMap<>();
        put(info, "mobileNum", mobileNum);
        put(info, "mobileAreaCode", mobileAreaCode);
        put(info, "countryCode", countryCode);
        put(info, "ncSessionId", ncSessionId);
        put(info, "ncSignature", ncSignature);
        put(info, "ncToken", ncToken);
        return info;
    }

    /** What the verify requests carry: the account (number or e-mail) and the code typed. */
    public Map<String, String> toInfo() {
        Map<String, String> info = toSendOverSeaSMS();
        put(info, "email", email);
        put(info, "checkCode", checkCode);
        return info;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
