/*
 * Handles HTTP network requests: the license to check is the host of the params' url field, and
 * nothing is done after authorization.
 */
package com.taobao.windmill.bundle.wopc.detector;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.wopc.BaseApiRequest;
import com.taobao.windmill.bundle.wopc.core.BaseDetector;

public class StreamDetector implements BaseDetector{
    @Override
    public String getLicense(Object entity) {
        return getHostFromUrl((BaseApiRequest) entity);
    }

    @Override
    public void onAfterAuth(Object entity) {
        handleAfterAuth((BaseApiRequest) entity);
    }

    public String getHostFromUrl(BaseApiRequest request){
        if(request != null && request.params != null){
            JSONObject params = request.params;
            String url = params.getString("url");
            // A missing url gives a null license, since Uri.parse does not accept null.
            if(url == null){
                return null;
            }
            Uri uri = Uri.parse(url);
            LogUtil2.d("[StreamDetector]", "stream fetch url:"+url);
            return uri.getHost();
        }
        return null;
    }

    public void handleAfterAuth(BaseApiRequest request){

    }
}
