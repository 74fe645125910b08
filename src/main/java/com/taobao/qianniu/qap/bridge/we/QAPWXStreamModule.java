/*
 * Extends the Weex stream module with an image upload call and a default request timeout.
 * uploadImage parses a JSON option string, uploads one file to a server URL, and reports progress
 * and the parsed response through callbacks. fetch and sendHttp add a 60-second timeout when the
 * caller gave none, then defer to the base implementation. All three are declared with uiThread =
 * false, so they run off the UI thread.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.app.weex.upload.image.FS2FileUploadAsync;
import com.taobao.qianniu.qap.utils.FileUtils2;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.http.WXStreamModule;

import java.util.HashMap;
import java.util.Map;

public class QAPWXStreamModule extends WXStreamModule {

    @JSMethod(uiThread = false)
    public void uploadImage(String pattern,JSCallback callback,JSCallback progressCallback) {
        try {
            Log.d("QAPWXStreamModule","开始上传："+pattern);
            // pattern must be JSON carrying "file", resolved to a path by FileUtils2, and
            // "serverUrl". A malformed pattern lands in the catch below and reports {ok: false}.
            JSONObject parseObject = JSONObject.parseObject(pattern);
            String filePath = FileUtils2.resolveFilePath(parseObject.getString("file"));

            String serverUrl = parseObject.getString("serverUrl");
            FS2FileUploadAsync fs2FileUploadAsync = new FS2FileUploadAsync(serverUrl, new FS2FileUploadAsync.UploadListener() {

                // One map reused for every progress event; each call overwrites "progress" with
                // the latest percentage.
                Map<String, Object> progressMap = new HashMap<>();


                @Override
                public void onProgress(float percentage) {
                    if(progressCallback == null){
                        return;
                    }
                    Log.d("QAPWXStreamModule","percentage:"+percentage);
                    progressMap.put("progress", percentage);
                    progressCallback.invoke(progressMap);
                }
            });
            // uploadFile returns the server's response text, which is parsed with JSON.parse and
            // sent as "response" beside ok: true.
            String response = fs2FileUploadAsync.uploadFile(filePath);
            Map<String,Object> result = new HashMap<>();
            result.put("ok",true);
            Object obj = JSON.parse(response);
            result.put("response",obj);

            callback.invoke(result);
        } catch (Exception e) {
            QapLogUtils.error(""+e.getMessage(),e);
            if (callback != null) {
                Map<String,Object> failResult = new HashMap<>();
                failResult.put("ok",false);
                callback.invoke(failResult);
            }
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void fetch(JSONObject optionsObj, JSCallback callback, JSCallback progressCallback) {
        try {
            boolean hasTimeout = optionsObj.containsKey("timeout");
            if(!hasTimeout){
                // 60*1000 is 60000, applied only when the caller set no timeout, so a caller's
                // value is kept. Errors here are logged and the request still goes to the base
                // fetch.
                optionsObj.put("timeout", 60*1000);
            }

        }catch (Exception e){
            QapLogUtils.error(""+e.getMessage(),e);
        }
        super.fetch(optionsObj, callback, progressCallback);
    }

    @JSMethod(uiThread = false)
    public void sendHttp(String param, String callback){
        JSONObject json = JSONObject.parseObject(param);
        boolean hasTimeout = json.containsKey("timeout");
        if(!hasTimeout){
            json.put("timeout", 60*1000);
        }
        super.sendHttp(json, callback);
    }
}
