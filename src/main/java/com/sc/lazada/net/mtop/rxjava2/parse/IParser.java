package com.sc.lazada.net.mtop.rxjava2.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response data object into a value of type T.
 */
public interface IParser<T> {
    T parse(JSONObject object) throws JSONException;
}
