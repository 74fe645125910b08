/*
 * Bridges script-side network calls to native services and reports results as plain maps. fetch
 * turns a JSON options object into a NetworkRequest, rewrites its URL against the calling page and
 * hands it to the registered IWMLHttpService; NetworkResponseListener keeps the headers from
 * onHeadersReceived so that onHttpFinish can pass them, with the raw bytes and status, back into
 * fetch's callback, which decodes and parses the body. Uploads go either through the uploader SDK
 * or through a hand-built multipart POST on a new thread, and downloads go through Downloader into
 * an external cache folder; these report through JSInvokeContext success or fail using error codes
 * 11, 12 and 13.
 */
package com.taobao.windmill.api.basic.network;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.WindmillUtils;
import com.taobao.windmill.api.basic.utils.TimeoutConfig;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLHttpService;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkImpl {
  private static final String TAG = "Windmill:NetworkBridge";

  public static final String STATUS = "status";
  public static final String STATUS_TEXT = "statusText";
  public static final String USER_AGENT = "user-agent";
  /**
   * Error codes placed under the "error" key of failure maps; the download constants carry the
   * same values as the general ones.
   */
  public static final int ERROR_FILE_NOT_FOUND = 11;
  public static final int ERROR_FAILED = 12;
  public static final int ERROR_PERMISSION_DENIED = 13;
  public static final int DOWNLOAD_ERROR_FAILED = 12;
  public static final int DOWNLOAD_ERROR_PERMISSION_DENIED = 13;
  /**
   * Fixed multipart separator; uploadFileByHttp uses it both in the Content-Type header and
   * between body parts, so the two must stay the same string.
   */
  private static final String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";
  /**
   * Request codes passed to Activity.requestPermissions when storage access is missing.
   */
  private static final int PERMISSION_READ_EXTERNAL_STORAGE = 1;
  private static final int PERMISSION_WRITE_EXTERNAL_STORAGE =2;
  /**
   * Applied to the lowercased Content-Type, so "text/html; Charset=GBK" yields "gbk".
   */
  static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

  /**
   * Receives one map holding status, ok, statusText, data and headers, or only the error keys when
   * the request could not be built.
   */
  interface FetchResultListener {
    void onFetchResult(Object data);
  }

  /**
   * Validates the options, normalises method, body and timeout, builds the request with headers
   * and sends it; the listener is called once, either here with an error map or later from the
   * response callback.
   */
  public static void fetch(JSInvokeContext context, JSONObject options, final FetchResultListener listener, String originPageURL) {
    boolean hasError = false;
    try {
      // getString returns null when the "url" key is absent, so a missing URL and null options
      // both end with ERR_INVALID_REQUEST and no status key.
      if (options == null || options.getString("url") == null) {
        hasError = true;
      }
      if (hasError) {
        if (listener != null) {
          Map<String, Object> errorResponse = new HashMap<>();
          errorResponse.put("ok", false);
          errorResponse.put("statusText", "ERR_INVALID_REQUEST");
          listener.onFetchResult(errorResponse);
        }
        return;
      }

      String methodStr = options.getString("method");
      String urlStr = options.getString("url");
      JSONObject headers = options.getJSONObject("headers");
      String data = options.getString("body");

      // The key must be exactly "Content-Type" and the value must match exactly; the body is then
      // read as JSON and re-encoded as key=value pairs. A body that is not JSON throws and reaches
      // the outer catch.
      if (headers!=null && TextUtils.equals("application/x-www-form-urlencoded", headers.getString("Content-Type"))) {
        JSONObject json = JSONObject.parseObject(data);
        data = encodeForm(json);
      }
      String contentType = options.getString("type");

      // getIntValue gives 0 when "timeout" is absent; a positive configured REQUEST timeout
      // replaces whatever the caller passed.
      int timeout = options.getIntValue("timeout");
      if (TimeoutConfig.getTimeout(TimeoutConfig.TimeoutType.REQUEST, context.getContext()) > 0) {
        timeout = TimeoutConfig.getTimeout(TimeoutConfig.TimeoutType.REQUEST, context.getContext());
      }

      // Uppercasing lets "post" pass the check below; a missing or unlisted method such as
      // "options" becomes GET.
      if (methodStr != null) {
        methodStr = methodStr.toUpperCase();
      }
      if (!"GET".equals(methodStr) && !"POST".equals(methodStr) && !"PUT".equals(methodStr) && !"DELETE".equals(methodStr) && !"HEAD".equals(methodStr) && !"PATCH".equals(methodStr)) {
        methodStr = "GET";
      }

      NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
          .setMethod(methodStr)
          .setUrl(urlStr)
          .setBody(data)
          .setResponseTypeName(contentType)
          .setTimeout(timeout);
      // Headers must be applied before build, since the built request carries the header map
      // sendRequest reads.
      applyHeaders(headers, builder);
      final NetworkRequest request = builder.build();
      sendRequest(request, new ResponseCallback() {
        @Override
        public void onResponse(String rid, byte[] data, Map<String, String> headers) {
          if (listener != null) {
            Map<String, Object> response = new HashMap<>();
            // "-1" is what sendRequest reports when no HTTP service is registered; this result has
            // no "ok" key.
            if ("-1".equals(rid)) {
              response.put(STATUS, -1);
              response.put(STATUS_TEXT, "ERR_CONNECT_FAILED");
            } else {
              // Status arrives as a string; e.g. "404" gives status 404 and ok false, while 200
              // through 299 give ok true.
              int httpCode = Integer.parseInt(rid);
              response.put(STATUS, httpCode);
              response.put("ok", (httpCode >= 200 && httpCode <= 299));
              if (data == null) {
                response.put("data", null);
              } else {
                String contentType = null;
                if (headers != null) {
                  // getHeader tries "Content-Type" then "content-type"; the charset found there,
                  // or utf-8, decodes the bytes.
                  contentType = getHeader(headers, "Content-Type");
                }
                String rawData = readAsString(data, contentType);
                try {
                  Object message = parseResponse(rawData, request.getResponseType());
                  response.put("data", message);
                } catch (JSONException e) {
                  e.printStackTrace();
                  // A body that fails to parse for the json or jsonp response type is reported as
                  // not ok with a fixed error string as data.
                  response.put("ok", false);
                  response.put("data", "{'err':'Data parse failed!'}");
                }
              }
              response.put(STATUS_TEXT, HttpStatusText.getStatusText(rid));
            }
            // Headers are null on the "-1" path and whatever NetworkResponseListener captured
            // otherwise.
            response.put("headers", headers);
            listener.onFetchResult(response);
          }
        }
      },originPageURL);
    } catch (Exception e) {
      // Any exception while reading options or sending is reported as status -1 and
      // ERR_INVALID_REQUEST.
      if (listener != null) {
        Map<String, Object> errorResponse = new HashMap<>();
        errorResponse.put(STATUS, -1);
        errorResponse.put("ok", false);
        errorResponse.put("statusText", "ERR_INVALID_REQUEST");
        listener.onFetchResult(errorResponse);
      }
    }
  }
  /**
   * Uploads through the uploader SDK; the header object carries the required "bizType" plus any
   * other keys, which become string meta info.
   */
  static void uploadFileByArup(final JSInvokeContext context, final String filePath, JSONObject header) {
    if(header == null){
      Map<String, Object> errorResponse = new HashMap<>();
      errorResponse.put("error", ERROR_FAILED);
      errorResponse.put("errorMessage", "header is null");
      context.fail(errorResponse);
      return;
    }

    final Map<String, String> metaInfo = new HashMap<>();
    // Every key except "bizType" is copied, with its value read as a string.
    for (Map.Entry entry: header.entrySet()) {
      if (!TextUtils.equals("bizType",(String)(entry.getKey()))){
        metaInfo.put((String)(entry.getKey()), header.getString((String)(entry.getKey())));
      }
    }

    final String bizType = (String)header.get("bizType");
    //判空
    if(TextUtils.isEmpty(bizType)){
      Map<String, Object> errorResponse = new HashMap<>();
      errorResponse.put("error", ERROR_FAILED);
      errorResponse.put("errorMessage", "bieType is null");
      context.fail(errorResponse);
      return;
    }

    // From API 23 on, a missing read permission starts the system prompt but fails this call at
    // once with code 13, so the caller has to retry after the grant; the context must be an
    // Activity here.
    if(Build.VERSION.SDK_INT >= 23) {
      if(context.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
        ((Activity)context.getContext()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
        ((Activity)context.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
        Map<String, Object> errorResponse = new HashMap<>();
        errorResponse.put("error", ERROR_PERMISSION_DENIED);
        errorResponse.put("errorMessage", "Permission denied");
        context.fail(errorResponse);
        return;
      }

    }

    UploaderCreator.get().uploadAsync(new IUploaderTask() {
      @NonNull
      @Override
      public String getFilePath() {
        return filePath;
      }

      @NonNull
      @Override
      public String getFileType() {
        // Returns the text after the last dot, e.g. "a.b.jpg" gives "jpg"; a path with no dot
        // gives "".
        String[] ss = filePath.split("\\.");
        if(ss.length>1){
          return ss[ss.length - 1 > 0 ? ss.length - 1 : 1];
        }
        return "";
      }

      @NonNull
      @Override
      public String getBizType() {
        return bizType;
      }

      @Nullable
      @Override
      public Map<String, String> getMetaInfo() {
        return metaInfo;
      }
    }, new ITaskListener() {
      @Override
      public void onStart(IUploaderTask iUploaderTask) {
        //外部无需处理此回调。
      }

      @Override
      public void onWait(IUploaderTask iUploaderTask) {
        //外部无需处理此回调。
      }

      @Override
      public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
        Map<String, Object> successResponse = new HashMap<>();
        successResponse.put("data", iTaskResult.getFileUrl());
        // The status code comes from the "response_code" entry of the result map, and the whole
        // map is returned as "header".
        successResponse.put("statusCode", iTaskResult.getResult().get("response_code"));
        successResponse.put("header", iTaskResult.getResult());
        context.success(successResponse);
        Log.d(TAG,"uploadFileByArup success, url is " + iTaskResult.getFileUrl());
      }

      @Override
      public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {
        Map<String, Object> errorResponse = new HashMap<>();
        // The failure is classified by substrings of the SDK message: "Permission denied" gives
        // 13, "!file.exists()" gives 11, anything else 12.
        if(taskError.info!=null && taskError.info.indexOf("Permission denied")>-1){
          errorResponse.put("error", ERROR_PERMISSION_DENIED);
        }else if(taskError.info!=null && taskError.info.indexOf("!file.exists()")>-1){
          errorResponse.put("error", ERROR_FILE_NOT_FOUND);
        }else{
          errorResponse.put("error", ERROR_FAILED);
        }
        // errorMessage is set only when the SDK supplied a message.
        if(taskError.info!=null) {
          errorResponse.put("errorMessage", taskError.info);
        }
        context.fail(errorResponse);
      }

      @Override
      public void onCancel(IUploaderTask iUploaderTask) {
        //外部无需处理此回调。
      }

      @Override
      public void onProgress(IUploaderTask iUploaderTask, int i) {
        //不用处理
      }

      @Override
      public void onPause(IUploaderTask iUploaderTask) {
        //不用处理
      }

      @Override
      public void onResume(IUploaderTask iUploaderTask) {
        //不用处理
      }

    },null);
  }

  /**
   * Sends the file and form fields as a multipart/form-data POST on a new thread; the result is
   * delivered from that thread through the context.
   */
  static void uploadFileByHttp(final JSInvokeContext context, final Map<String, Object> formData, final String filePath, final String name, final String fileType, final String url, final JSONObject header){

    if(Build.VERSION.SDK_INT >= 23) {
      if(context.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
        ((Activity)context.getContext()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
        ((Activity)context.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
        Map<String, Object> errorResponse = new HashMap<>();
        errorResponse.put("error", ERROR_PERMISSION_DENIED);
        errorResponse.put("errorMessage", "Permission denied");
        context.fail(errorResponse);
        return;
      }
    }

    new Thread(new Runnable() {
      @Override
      public void run() {
        HttpURLConnection conn = null;
        try {
          File file = new File(filePath);
          StringBuilder strBuf = new StringBuilder();
          // Each form field becomes its own part; values are joined as strings, so a null value is
          // sent as "null".
          if(formData!=null){
            for(String key:formData.keySet()){
              strBuf.append("--" + BOUNDARY + "\r\n");
              strBuf.append("Content-Disposition: form-data; name=" + "\"" + key + "\"\r\n");
              strBuf.append("\r\n");
              strBuf.append(formData.get(key) + "\r\n");
            }
          }

          strBuf.append("--" + BOUNDARY + "\r\n");
          strBuf.append("Content-Disposition: form-data; name=" + "\"file\"; filename=" + "\"" + name + "\"\r\n");
          // Part type is fileType plus the extension of name, e.g. "image" and "a.png" give
          // "image/png"; with no dot in name, the whole name is used, since lastIndexOf returns
          // -1.
          strBuf.append("Content-Type: " + fileType + "/" + name.substring(name.lastIndexOf('.') + 1) + "\r\n");
          strBuf.append("\r\n");

          // Opening and closing parts are encoded first so their byte lengths can go into
          // Content-Length together with file.length(); the bytes streamed below must add up to
          // that total.
          byte[] headerInfo = strBuf.toString().getBytes("UTF-8");//编码
          byte[] endInfo = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");

          conn = (HttpURLConnection)new URL(url).openConnection();
          // The connection keeps its default timeouts unless a positive UPLOAD timeout is
          // configured.
          if(TimeoutConfig.getTimeout(TimeoutConfig.TimeoutType.UPLOAD, context.getContext()) > 0){
            int timeout = TimeoutConfig.getTimeout(TimeoutConfig.TimeoutType.UPLOAD, context.getContext());
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
          }
          conn.setRequestMethod("POST");
          conn.setRequestProperty("Connection", "Keep-Alive");
          conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
          conn.setRequestProperty("Content-Length", String.valueOf(headerInfo.length + file.length() + endInfo.length));
          // Caller headers are set after the defaults, so they can replace them; each value is
          // cast to String.
          if(header!=null){
            for(Map.Entry<String,Object> entry:header.entrySet()){
              conn.setRequestProperty(entry.getKey(), (String)entry.getValue());
            }
          }
          conn.setDoOutput(true);
          OutputStream out = conn.getOutputStream();
          InputStream in = null;
          try {
            in = new FileInputStream(file);
            out.write(headerInfo);
            int bytes = 0;
            byte[] bufferOut = new byte[1024];
            while ((bytes = in.read(bufferOut)) != -1) {
              out.write(bufferOut, 0, bytes);
            }

            out.write(endInfo);
            out.flush();
          } finally {
            if (in != null) {
              in.close();
            }
            out.close();
          }

          // Only 200 counts as success; other codes are reported with code 12 and the server's
          // message. The success body must be a JSON object, otherwise the generic handler reports
          // a failed upload.
          if(conn.getResponseCode() == 200){
            InputStream responseIn = conn.getInputStream();
            ByteArrayOutputStream responseBytes= new ByteArrayOutputStream();
            int b;
            while((b=responseIn.read())!=-1){
              responseBytes.write(b);
            }
            JSONObject jsonObject = JSON.parseObject(responseBytes.toString("UTF-8").trim());

            Map<String, Object> successResponse = new HashMap<>();
            successResponse.put("statusCode", conn.getResponseCode());
            successResponse.put("data", jsonObject);
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            Map<String, Object> headerMap = new HashMap<>();
            for(Map.Entry entry : headerFields.entrySet()){
              // HttpURLConnection lists the status line under a null key, which is left out of the
              // returned headers.
              if(entry.getKey()!=null)
                headerMap.put((String)entry.getKey(), entry.getValue());
            }
            successResponse.put("header", headerMap);
            context.success(successResponse);
          }else{
            Map<String, Object> errorResponse = new HashMap<>();
            errorResponse.put("statusCode", conn.getResponseCode());
            errorResponse.put("error", ERROR_FAILED);
            errorResponse.put("errorMessage", "response error: "+conn.getResponseCode()+", "+conn.getResponseMessage());
            context.fail(errorResponse);
            Log.e(TAG, "UploadFileByHttp errorMessage: "+conn.getResponseCode()+", "+conn.getResponseMessage());
          }

        } catch (FileNotFoundException e) {
          Map<String, Object> errorResponse = new HashMap<>();
          errorResponse.put("error", ERROR_FILE_NOT_FOUND);
          errorResponse.put("errorMessage", "File not exist");
          context.fail(errorResponse);
          e.printStackTrace();
          Log.e(TAG, "Catch FileNotFoundException: " + WindmillUtils.getStackTrace(e));
        } catch (IOException e) {
          Map<String, Object> errorResponse = new HashMap<>();
          errorResponse.put("error", ERROR_FAILED);
          errorResponse.put("errorMessage", "File upload failed");
          context.fail(errorResponse);
          e.printStackTrace();
          Log.e(TAG, "Catch IOException: " + WindmillUtils.getStackTrace(e));
        } catch (Exception e) {
          Map<String, Object> errorResponse = new HashMap<>();
          errorResponse.put("error", ERROR_FAILED);
          errorResponse.put("errorMessage", "File upload failed");
          context.fail(errorResponse);
          e.printStackTrace();
          Log.e(TAG, "Catch Exception: " + WindmillUtils.getStackTrace(e));
        } finally {
          // The connection is released on every path, including failures.
          if(conn != null) {
            conn.disconnect();
          }
        }
      }
    }).start();
  }

  /**
   * Downloads into the external cache under "windmill" and the appId from the call params; success
   * returns the stored path as "apFilePath".
   */
  static void downloadFile(final JSInvokeContext context, String downloadUrl){
    String path = WMLEnv.getApplication().getExternalCacheDir().getAbsolutePath() + File.separator+"windmill"+File.separator+context.params.get("appId");

    // Same permission pattern as the uploads, but for write access: the prompt is shown and this
    // call fails with code 13.
    if(Build.VERSION.SDK_INT >= 23) {
      if(context.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
        ((Activity)context.getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
        ((Activity)context.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Log.e(TAG, "Permission denied");
        Map<String, Object> errorResponse = new HashMap<>();
        errorResponse.put("error", ERROR_PERMISSION_DENIED);
        errorResponse.put("errorMessage", "Permission denied");
        context.fail(errorResponse);
        return;
      }

    }

    // Only onDownloadError and onDownloadFinish reach the caller; the other callbacks just log.
    DownloadListener downloadListener = new DownloadListener() {
      @Override
      public void onFinish(boolean allSucceed) {
        Log.e(TAG, "All download finish");
      }

      @Override
      public void onDownloadProgress(int progress) {
        Log.i(TAG, "onDownloadProgress: " + progress);
      }

      @Override
      public void onDownloadError(String url, int code, String errorMsg) {
        Log.e(TAG, "onDownloadError: , errorCode: " + code + ",msg: " + errorMsg);
        Map<String, Object> errorResponse = new HashMap<>();
        errorResponse.put("error", ERROR_FAILED);
        errorResponse.put("errorMessage", errorMsg);
        context.fail(errorResponse);
      }

      @Override
      public void onDownloadFinish(String url, String filePath) {
        Log.i(TAG, "onDownloadFinish filePath: " + filePath);
        Map<String, Object> successResponse = new HashMap<>();
        successResponse.put("apFilePath", filePath);
        context.success(successResponse);
      }

      @Override
      public void onDownloadStateChange(String url, boolean downloading) {}

      @Override
      public void onNetworkLimit(int netType, Param limitParam, NetworkLimitCallback networkCallBack) {
        Log.e(TAG, "onNetworkLimit");
      }
    };

    DownloadRequest request = new DownloadRequest();
    request.downloadParam.fileStorePath = path;
    request.downloadParam.bizId = "windmill";
    Item item = new Item();
    item.url = downloadUrl;
    String[] urlSplit = downloadUrl.split("/");
    item.name = urlSplit[urlSplit.length-1];
    request.downloadList.add(item);
    Downloader.getInstance().download(request, downloadListener);
  }

  /**
   * json parses the whole text; jsonp parses what lies between the first "(" and the last ")",
   * e.g. "cb({\"a\":1})" gives {"a":1}; any other type returns the text unchanged.
   */
  private static Object parseResponse(String rawData, NetworkRequest.ResponseType type) throws JSONException {
    if (type == NetworkRequest.ResponseType.json) {
      return JSONObject.parse(rawData);
    }

    if (type == NetworkRequest.ResponseType.jsonp) {
      if (rawData == null || rawData.isEmpty()) {
        return new JSONObject();
      }
      int startIndex = rawData.indexOf("(") + 1;
      int endIndex = rawData.lastIndexOf(")");
      // startIndex is 0 only when no "(" exists; without a proper pair an empty object is
      // returned.
      if (startIndex != 0 && startIndex < endIndex && endIndex > 0) {
        String data = rawData.substring(startIndex, endIndex);
        return JSONObject.parse(data);
      }
      return new JSONObject();
    }

    return rawData;
  }

  /**
   * Tries the key as given, then its lowercase form; another spelling such as "CONTENT-TYPE" is
   * not found.
   */
  private static String getHeader(Map<String, String> headers, String key) {
    if (headers == null || key == null) {
      return null;
    }
    if (headers.containsKey(key)) {
      return headers.get(key);
    }

    return headers.get(key.toLowerCase());
  }

  /**
   * Uses the charset named in Content-Type, else utf-8; an unsupported name falls back to the
   * platform default decoding.
   */
  private static String readAsString(byte[] data, String contentType) {
    String charset = "utf-8";
    if (contentType != null) {
      Matcher m = CHARSET_PATTERN.matcher(contentType.toLowerCase());
      if (m.find()) {
        charset = m.group(1);
      }
    }

    String rawData = null;
    try {
      rawData = new String(data, charset);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      rawData = new String(data);
    }
    return rawData;
  }

  /**
   * Copies caller headers into the builder and sets user-agent last, so it is always present; only
   * the exact lowercase key replaces the default agent, and other spellings are copied as ordinary
   * headers.
   */
  private static void applyHeaders(JSONObject headers, NetworkRequest.NetworkRequestBuilder builder) {
    String userAgent = WMLEnv.userAgentString;

    if (headers != null) {
      Set<String> keys = headers.keySet();
      for (String key : keys) {
        if (key.equals(USER_AGENT)) {
          userAgent = headers.getString(key);
        } else {
          String value = headers.getString(key);
          builder.putHeader(key, value);
        }
      }
    }

    builder.putHeader(USER_AGENT, userAgent);
  }

  /**
   * The URL is rewritten relative to the originating page first. Method, body, headers and timeout
   * share one string map, and headers are added after method and body, so a header named "method"
   * or "body" replaces them, while timeout is written last.
   */
  private static void sendRequest(NetworkRequest request, ResponseCallback callback,String originPageURL) {
    Uri requestURL = Uri.parse(request.getUrl());
    String requestUriStr = UriRewriter.rewrite(originPageURL,UriRewriter.REQUEST, requestURL).toString();

    IWMLHttpService httpService = WMLServiceManager.getService(IWMLHttpService.class);
    if (httpService != null) {
      Map<String, String > options = new HashMap<>();
      options.put("method", request.getMethod());
      options.put("body", request.getBody());
      options.putAll(request.getHeaders());
      options.put("timeout", String.valueOf(request.getTimeout()));
      httpService.sendRequest(requestUriStr, options,
          new NetworkResponseListener(callback));
    } else {
      Log.e("windmill:NetworkImpl", "No HttpAdapter found,request failed.");
      if (callback != null) {
        // Without an HTTP service the callback receives "-1" with null data and headers.
        callback.onResponse("-1", null, null);
      }
    }
  }


  /**
   * Joins entries as key=value with "&", URL-encoding values as UTF-8 but not keys; null values
   * become "", e.g. {"a":"x y","b":null} gives "a=x+y&b=". An exception leaves whatever was built
   * so far.
   */
  private static String encodeForm(JSONObject param) {
    String ret = "";
    try {
      int i = 0;
      for (Map.Entry<String,Object> entry: param.entrySet()) {
        String k = entry.getKey();
        String v = entry.getValue() == null ? "" : entry.getValue().toString();
        // The counter marks the last entry so no trailing "&" is added.
        if ( i >= param.size() - 1) {
          ret += k + "=" + URLEncoder.encode(v, "UTF-8");
        } else {
          ret += k + "=" + URLEncoder.encode(v, "UTF-8") +"&";
        }
        i++;
      }
    } catch (Exception e) {
    }

    return ret;
  }



  /**
   * The first argument is the HTTP status as a string, or "-1" when no request was made.
   */
  private interface ResponseCallback {
    public void onResponse(String data, byte[] response, Map<String, String> headers);
  }


  /**
   * Adapts the HTTP service listener to ResponseCallback; responseState records progress and
   * status, but only the captured headers are forwarded.
   */
  private static class NetworkResponseListener implements IWMLHttpService.OnHttpListener {
    private ResponseCallback callback;
    private Map<String, Object> responseState = new HashMap<>();
    private Map<String, String> responseHeaders;

    private NetworkResponseListener(ResponseCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onHttpFinish(String s, byte[] bytes) {
      if (callback != null) {
        callback.onResponse(s, bytes, responseHeaders);
      }
      if (WMLEnv.isDebug()) {
        // Debug logging decodes with the platform default charset, which may differ from the
        // response charset.
        String data = bytes != null ? new String(bytes) : "response data is NUll!";
        Log.d("windmill:NetworkImpl", data);
      }
    }

    @Override
    public void onHttpStart() {

    }

    @Override
    public void onHttpResponseProgress(int i) {
      responseState.put("length", i);
    }

    @Override
    public void onHeadersReceived(int i, Map<String, List<String>> map) {
      responseState.put("readyState", 2);
      responseState.put("status", i);

      Map<String, String> headers = new HashMap<>();
      if (map != null) {
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
          // Only the first value of each header is kept, empty value lists are skipped, and the
          // null status-line key is stored as "_".
          if (entry.getValue().size() > 0) {
            String k = entry.getKey() == null ? "_" : entry.getKey();
            String v= entry.getValue().get(0);
            headers.put(k, v);
          }
        }
      }
      responseState.put("headers", headers);
      responseHeaders = headers;
    }
  }

}
