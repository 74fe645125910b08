/*
 * Base for request inputs: login and ecode flags plus the map sent as request data.
 */
package com.taobao.windmill.bundle.network;

import java.util.HashMap;

public abstract class RequestParams {
    public boolean needLogin = false;
    public boolean needEcode = false;
    public abstract HashMap<String, String> toParamMap();
}
