/*
 * Sends typed text to a translation API after a short debounce and delivers the translated text to
 * a listener. translate cancels any pending run and schedules a new one on the main looper after
 * 100 ms. The scheduled run takes a fresh id and builds the request from per-account language
 * settings in TranslationPrefs. latestRequestId filters replies, so an older reply that arrives
 * after a newer one is dropped. Every reply ends with onEndLoadingView.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.util.ExpressionUtil;
import com.zalnotra.msg.ui.util.TranslationPrefs;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class TranslationHandler {
  /**
   * Debounce window: calls less than 100 ms apart collapse into the last one.
   */
  private static final int DELAY_MS = 100;
  private AtomicInteger id = new AtomicInteger();
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Highest request id whose translation was delivered. It is volatile because network callbacks
   * read and write it.
   */
  private volatile int latestRequestId;
  private Context context;
  private String accountId;
  /**
   * Lazy match, so "[a] hi [b]" yields two expression codes rather than one span across the text.
   */
  final Pattern emojiPatten = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);

  public interface TranslationResultListener {
    void onTranslateError(boolean isShow);
    /**
     * @param sourceText 需要翻译的源文本(用于校验)
     * @param resultText 翻译后的文本
     */
    void onTranslation(String sourceText, String resultText);

    void onStartLoadingView();

    void onEndLoadingView(String s);
  }

  public TranslationHandler(Context context) {
    this.context = context;
  }


  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  /**
   * 翻译对话
   * @param sourceText 需要翻译的源文本
   * @param listener 结果监听
   */
  public void translate(final String sourceText, final TranslationResultListener listener) {
    // Drops every pending run on this handler, which only this object posts to.
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The id is taken when the run fires, so cancelled debounced calls never use one.
        final int currId = id.incrementAndGet();
        requestTranslation(currId, sourceText, listener);
      }
    }, DELAY_MS);
  }

  private void requestTranslation(final int requestId,
                                  final String sourceText,
                                  final TranslationResultListener listener) {
    // With translation switched off, nothing is called on the listener, not even the loading
    // callbacks.
    if (!ImConfig.getInstance().isOpenTranslation()) {
      return;
    }
    listener.onTranslateError(false);
    listener.onStartLoadingView();
    Map<String, Object> params = new HashMap<>();
    String accessKey = ImConfig.getInstance().getAccessKey();
    // The API name comes from ImConfig's access key, then the remote config key, then a fixed
    // default.
    if(TextUtils.isEmpty(accessKey)) {
      Map<?, ?> remoteApis = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis();
      accessKey = (String) remoteApis.get("translation_generaltranslate_api_key");
    }
    String apiName;
    if(TextUtils.isEmpty(accessKey)) {
      apiName= "mtop.alibaba.translation.generaltranslate";
    }else {
      apiName = accessKey;
    }
    params.put("apiName", apiName);
    params.put("apiVersion", "1.0");
    params.put("needEcode", true);
    params.put("needSession", true);

    JSONObject reqData = new JSONObject();

    reqData.put("sourceText", ExpressionUtil.wrapExpressions(sourceText,emojiPatten));
    reqData.put("fieldType", "message");
    reqData.put("sourceLanguage", TranslationPrefs.getSourceBreviary(context, accountId));
    reqData.put("targetLanguage", TranslationPrefs.getTargetBreviary(context, accountId));
    reqData.put("platform", ImConfig.getInstance().getPlatform());
    reqData.put("format", "text");
    reqData.put("appName", ImConfig.getInstance().getAppName());

    JSONObject pramObj = new JSONObject();
    pramObj.put("action", "send_tranx");
    pramObj.put("os", "android");
    pramObj.put("userType", "seller");
    pramObj.put("version", TranslationPrefs.getVersionName());
    pramObj.put("userId", ImConfig.getInstance().getIdentifierProvider().getIdentifier());
    pramObj.put("receiverId", accountId);
    // paramMap is nested as a JSON string, not as an object.
    reqData.put("paramMap", pramObj.toJSONString());
    params.put("requestData", reqData.toJSONString());

    ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
      @Override public void onResult(int code, Map<String, Object> result) {
        if (200 == code) {
          listener.onTranslateError(false);
          if (null != result && !result.isEmpty()) {
            String responseData = (String)result.get("responseData");
            if (!TextUtils.isEmpty(responseData)) {
              JSONObject jsonObject = JSONObject.parseObject(responseData);
              if (jsonObject != null) {
                String resultText = jsonObject.getString("translateText");
                // translateText is accepted either at the top level or inside a "result" object.
                if(TextUtils.isEmpty(resultText)) {
                  JSONObject resultObject = jsonObject.getJSONObject("result");
                  if(resultObject != null) {
                    resultText = resultObject.getString("translateText");
                  }
                }
                // Example: requests 3 and 4 are in flight. Reply 4 arrives first and sets
                // latestRequestId to 4, so reply 3 is discarded when it comes. A null resultText
                // still passes through.
                if (requestId >= latestRequestId) { //最后一个请求优先返回
                  latestRequestId = requestId;
                  listener.onTranslation(sourceText, resultText);
                }
              }
            }
          }
        }else {
          listener.onTranslateError(true);
        }
        // Runs after every reply, including errors and stale ones. It carries this request's
        // source text so the listener can tell which input finished.
        listener.onEndLoadingView(sourceText);
      }
    });
  }

}
