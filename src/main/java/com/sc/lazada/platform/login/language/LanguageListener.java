/*
 * Listener for the language switch request whose success and error handlers are both empty, so
 * responses are ignored.
 */
package com.sc.lazada.platform.login.language;

import com.sc.lazada.net.mtop.AbsMtopListener;

import org.json.JSONObject;

public class LanguageListener extends AbsMtopListener {
    @Override
    public void onResponseSuccess(String method, String version, JSONObject data) {

    }

    @Override
    public void onResponseError(String method, String retBean, JSONObject retItem) {

    }
}
