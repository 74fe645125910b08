/*
 * Exposes three script-callable network operations (a general HTTP request, a file upload and a
 * file download) that check their parameters and hand the transfer to NetworkImpl. Results and
 * errors go back to the caller through the JSInvokeContext success and fail calls. request adds a
 * generated request id and the app id to the headers. Its asynchronous listener then turns the
 * numeric status into "SUCCESS" or "FAILED" and logs an HTTP_REQUEST event with the url and the
 * elapsed milliseconds. Upload and download fail early with an error-code map: 11 for an empty
 * file path, 12 for bad or missing arguments.
 */
package com.taobao.windmill.api.basic.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.analyzer.TraceHelper;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.file.FileManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkBridge extends BridgeModule {

  private static final String TAG = "Windmill:NetworkBridge";

  @JSBridgeMethod
  public void request(Map<String, Object> params, JSInvokeContext context) {
    JSONObject p = new JSONObject(params);
    // The dataType value is also stored under "type", and the original key is kept.
    p.put("type", params.get("dataType"));
    String uid = TraceHelper.getLogId(context.getContext());
    // The same id goes into the request header and into both logEvent calls, which links the
    // outgoing request to its log entry.
    String requestId = Analyzer.createRequestId(uid);
    // Captured before fetch so that rt in each callback branch is the elapsed wall-clock
    // milliseconds.
    long start = System.currentTimeMillis();

    // A caller-supplied headers object is reused and changed in place; when none is given, a fresh
    // one is created.
    JSONObject headers = p.containsKey("headers") ? p.getJSONObject("headers") : new JSONObject();
    headers.put("x-miniapp-request-id", requestId);
    if (context.params != null) {
      // The app id is added only when context.params exists, and its value may be null.
      headers.put("x-miniapp-id-taobao", context.params.get("appId"));
    }
    p.put("headers", headers);

    String url = p.getString("url");

    NetworkImpl.fetch(context, p, new NetworkImpl.FetchResultListener() {
      @Override
      public void onFetchResult(Object result) {
        if (result instanceof Map) {
          Integer status = (Integer) ((Map) result).get("status");
          // Only -1 counts as failure; any other status, for example 404, takes the success
          // branch. Before the map is returned, the numeric status is overwritten in it with a
          // string.
          if (status == -1) {
            ((Map) result).put("status", "FAILED");
            context.fail((Map) result);
            JSONObject data = new JSONObject();
            data.put("url", url);
            data.put("rt", System.currentTimeMillis() - start);
            Analyzer.AnalyzerLogger.logEvent(uid, requestId, "http", "HTTP_REQUEST", LogLevel2.ERROR, "FAILED", "FAILED", data);
          } else {
            ((Map) result).put("status", "SUCCESS");
            context.success((Map) result);
            JSONObject data = new JSONObject();
            data.put("url", url);
            data.put("rt", System.currentTimeMillis() - start);
            Analyzer.AnalyzerLogger.logEvent(uid, requestId, "http", "HTTP_REQUEST", LogLevel2.SUCCESS, data);
          }
        } else {
          // A result that is not a Map is reported as a parse failure, and no response data is
          // passed back.
          Map<String, String> errorInfo = new HashMap<>();
          errorInfo.put("status", "PARSE_RESPONSE_FAILED");
          context.fail(errorInfo);
          JSONObject data = new JSONObject();
          data.put("url", url);
          data.put("rt", System.currentTimeMillis() - start);
          Analyzer.AnalyzerLogger.logEvent(uid, requestId, "http", "HTTP_REQUEST", LogLevel2.ERROR, "PARSE_RESPONSE_FAILED", "PARSE_RESPONSE_FAILED", data);
        }
      }
    }, context.getEventName());
  }

  @JSBridgeMethod
  public void uploadFile(Map<String, Object> params, JSInvokeContext callback) {
    String filePath = (String) params.get("filePath");
    // The path is resolved through FileManager before the emptiness check, so the check applies to
    // the resolved value.
    filePath = FileManager.getInstance().resolvePath(filePath);
    JSONObject header = (JSONObject) params.get("header");

    if (TextUtils.isEmpty(filePath)) {
      Map<String, Object> errorMap = new HashMap<>();
      errorMap.put("error", 11);
      errorMap.put("errorMessage", "filePath null");
      callback.fail(errorMap);
      return;
    }

    // Defaults to true, so only an explicit false selects the plain HTTP upload path.
    boolean   useArup = true;
    if(params.containsKey("useArup")){
      useArup = (Boolean) params.get("useArup");
    }

    if (useArup) {
      NetworkImpl.uploadFileByArup(callback, filePath, header);
    } else {
      Map<String, Object> formData = (Map<String, Object>) params.get("formData");
      String fileName = (String) params.get("fileName");
      String fileType = (String) params.get("fileType");
      String url = (String) params.get("url");

      // fileName must split on dots into exactly two parts: "a.jpg" passes, but "a.b.jpg" (three
      // parts) and "photo" (one part) fail with error 12.
      if (TextUtils.isEmpty(fileName) || fileName.split("\\.").length != 2 ||
              TextUtils.isEmpty(fileType) || TextUtils.isEmpty(url)) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("error", 12);
        errorMap.put("errorMessage", "arguments error");
        callback.fail(errorMap);
        return;
      }
      NetworkImpl.uploadFileByHttp(callback, formData, filePath, fileName, fileType, url, header);
    }
  }


  @JSBridgeMethod
  public void downloadFile(Map<String, Object> params, JSInvokeContext callback) {
    String url = (String) params.get("url");
    // Uses the same error code 12 as the upload argument check.
    if (TextUtils.isEmpty(url)) {
      Log.e(TAG, "url is null"
      );
      Map<String, Object> errorMap = new HashMap<>();
      errorMap.put("error", 12);
      errorMap.put("errorMessage", "url is null");
      callback.fail(errorMap);
      return;
    }

    NetworkImpl.downloadFile(callback, url);
  }



}
