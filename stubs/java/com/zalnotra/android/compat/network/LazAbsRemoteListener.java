// Stand-in for the maker's base-library MTOP listener (not served): onSuccess gets the whole reply
// (api, v, ret, data) as a JSON object, onError the failed response and its message; both on the
// main thread.
package com.zalnotra.android.compat.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class LazAbsRemoteListener {

    public abstract void onSuccess(JSONObject data);

    public abstract void onError(MtopResponse response, String msg);
}
