// Stand-in for the maker's base-library MTOP request (com.zalnotra.android.compat.network, not
// served): an API name and version with its parameters as a JSON object; sessionSensitive asks for
// the user's session.
package com.zalnotra.android.compat.network;

import com.alibaba.fastjson.JSONObject;

public class LazMtopRequest {

    public String apiName;
    public String apiVersion;
    public JSONObject requestParams = new JSONObject();
    public boolean sessionSensitive;

    public LazMtopRequest(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }
}
