/*
 * Sends MTOP requests built by MtopRequestFactory through builders from MtopManager, picking the
 * HTTP method and, in most helpers, adding ProtocolEnum.HTTPSECURE when the app config reports
 * HTTPS. requestPost, the async helpers and the cache helpers fix the version at "1.0".
 * postWithCache layers a string cache over a normal POST: an async cache read and the network call
 * race, sharing one AtomicBoolean so cached JSON is dropped once a network success has been
 * delivered, and responses that differ from the in-memory copy are written back under an MD5 key
 * scoped to user and country.
 */
package com.sc.lazada.net;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.cache.LazadaStringCacheManager;
import com.sc.lazada.net.mtop.IMtopCacheHitResultListener;
import com.sc.lazada.net.mtop.IMtopCacheResultListener;
import com.sc.lazada.net.mtop.MtopManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

import org.json.JSONObject;

public class MtopHttpClient {

  public static void requestPost(String apiName, Map<String, String> entity, IRemoteBaseListener remoteBaseListener) {
    requestPostWithVersion(apiName, "1.0", entity, remoteBaseListener);
  }

  public static void requestPostWithVersion(String apiName, String version, Map<String, String> entity, IRemoteBaseListener remoteBaseListener) {
    MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, version, entity);
    if(mtopRequest != null) {
      // The protocol is read from ConfigManager2 on every call, so a config change affects the
      // next request; the two branches differ only in the HTTPSECURE step.
      if(ConfigManager2.getInstance().getAppConfig().isHttps()){
        MtopManager.createRemoteBuilder(mtopRequest).a(MethodEnum.POST).a(remoteBaseListener)
          .a(ProtocolEnum.HTTPSECURE).ajW();
      }else{
        MtopManager.createRemoteBuilder(mtopRequest).a(MethodEnum.POST).a(remoteBaseListener)
          .ajW();
      }
    }
  }

  public static void requestPostWithBody(String apiName, String version, String body, IRemoteBaseListener remoteBaseListener) {
    // The body string becomes the request data unchanged, unlike the Map-based helpers.
    MtopRequest mtopRequest = MtopRequestFactory.buildRequestWithRawData(apiName, version, body);
    if(mtopRequest != null) {
      if(ConfigManager2.getInstance().getAppConfig().isHttps()){
        MtopManager.createRemoteBuilder(mtopRequest).a(MethodEnum.POST).a(remoteBaseListener)
          .a(ProtocolEnum.HTTPSECURE).ajW();
      }else{
        MtopManager.createRemoteBuilder(mtopRequest).a(MethodEnum.POST).a(remoteBaseListener)
          .ajW();
      }
    }
  }

  // Cache keys are scoped by the current user and country
  private static String getCacheKeyPrefix() {
    return AppContext.getLoginInterface().getUserId() + CountryConfig.getCountryCode();
  }

  public static void requestPostOrCache(String apiName, Map<String, String> entity, boolean useCache, IRemoteBaseListener remoteBaseListener) {
    // With useCache false the cache is bypassed entirely, with no read and no write-back.
    if (!useCache) {
      requestPost(apiName, entity, remoteBaseListener);
    } else {
      postWithCache(apiName, entity, remoteBaseListener);
    }
  }



  public static String getCachedResult(final String apiName, final Map<String, String> entity, final IMtopCacheResultListener resultListener) {
    // The key is built exactly as in postWithCache, so this reads the entries that method writes
    // for the same api name, version "1.0" and data.
    final MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", entity);
    if(mtopRequest == null){
      return "";
    }

    String cacheKey = Md5Utils.getMD5String(getCacheKeyPrefix() + mtopRequest.toString());

    // The result arrives only through resultListener, possibly after this method returns, and the
    // returned string is always empty. A null cached value is passed on as null, and text that
    // fails to parse as JSON is printed and not delivered.
    LazadaStringCacheManager.getInstance().getWithFallback(cacheKey, new LazadaStringCacheManager.CacheCallback() {
      @Override
      public void onCache(String s) {
        if (resultListener != null) {
          try {
            if (s == null) {
              resultListener.onCache(null);
            } else {
              JSONObject object = new JSONObject(s);
              resultListener.onCache(object);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
    return "";
  }

  public static void postWithCache(String apiName, Map<String, String> entity, final IRemoteBaseListener listener) {
    final MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", entity);
    if (mtopRequest == null) {
      return;
    }

    // Example: the same request sent under two different user ids gets two different MD5 keys, so
    // each user's cached responses are stored apart.
    final String cacheKey = Md5Utils.getMD5String(getCacheKeyPrefix() + mtopRequest.toString());
    // Shared by the cache callback and the network callback; it becomes true only when a network
    // success is about to go to listener.onSuccess, so errors and reported cache hits leave a late
    // cache result deliverable.
    final AtomicBoolean isRequestReceived = new AtomicBoolean(false);

    LazadaStringCacheManager.getInstance().getAsync(cacheKey, new LazadaStringCacheManager.CacheCallback() {
      @Override
      public void onCache(String content) {
        // cached data is ignored once the network result has arrived
        if (isRequestReceived.get()) {
          return;
        }

        // Only listeners that also implement IMtopCacheResultListener see cached data; content
        // that does not parse as JSON is printed and dropped.
        if(listener instanceof IMtopCacheResultListener){
          try{
            JSONObject jObj = new JSONObject(content);
            ((IMtopCacheResultListener)listener).onCache(jObj);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });

    IRemoteBaseListener remoteListener = new IRemoteBaseListener() {
      @Override
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        JSONObject resultJson = null;
        if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
          resultJson = mtopResponse.getDataJsonObject();
          String jsonStr = resultJson.toString();
          // Compares with the in-memory copy only; when getFromMemory returns null the response
          // counts as changed and is written again.
          String oldJsonStr = LazadaStringCacheManager.getInstance().getFromMemory(cacheKey);
          if (!jsonStr.equals(oldJsonStr)) {
            LazadaStringCacheManager.getInstance().putAsync(cacheKey, jsonStr);
          } else {
            LazadaLog.debug("mtop", "submitHttpRequestPostWithCache cache hit");
            // On an unchanged response, a listener implementing IMtopCacheHitResultListener gets
            // onCacheHit instead of onSuccess and the flag stays false; other listeners fall
            // through to onSuccess.
            if (listener instanceof IMtopCacheHitResultListener) {
              ((IMtopCacheHitResultListener) listener).onCacheHit();
              return;
            }
          }
        }
        // A response with no data JSON skips the cache step and still reaches onSuccess.
        isRequestReceived.set(true);
        if (listener != null) {
          listener.onSuccess(i, mtopResponse, baseOutDo, o);
        }
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Errors are forwarded without touching the cache or the flag.
        if (listener != null) {
          listener.onError(i, mtopResponse, o);
        }
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (listener != null) {
          listener.onSystemError(i, mtopResponse, o);
        }
      }
    };
    // The network call starts after getAsync has been called; which callback runs first depends on
    // the two async paths.
    requestPost(apiName, entity, remoteListener);
  }

  public static void requestAsyncPost(String apiName, Map<String, String> entity, MtopListener listener) {
    // Uses the MtopListener builder from createMtopBuilder instead of the IRemoteBaseListener
    // builder that requestPost uses.
    MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", entity);
    if (mtopRequest != null) {
      if (ConfigManager2.getInstance().getAppConfig().isHttps()) {
        MtopManager.createMtopBuilder(mtopRequest).b(MethodEnum.POST).c(listener)
            .b(ProtocolEnum.HTTPSECURE).ajY();
      } else {
        MtopManager.createMtopBuilder(mtopRequest).b(MethodEnum.POST).c(listener).ajY();
      }
    }
  }

  public static void requestAsyncPostRetry(String apiName, Map<String, String> entity, MtopListener listener, boolean isNeedSession) {
    MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", entity);
    if (mtopRequest != null) {
      if (ConfigManager2.getInstance().getAppConfig().isHttps()) {
        // Same chain as requestAsyncPost with nw(1) added before ajY.
        MtopManager.createMtopBuilder(mtopRequest).b(ProtocolEnum.HTTPSECURE)
            .b(MethodEnum.POST).c(listener).nw(1).ajY();
      } else {
        MtopManager.createMtopBuilder(mtopRequest).b(MethodEnum.POST).c(listener).
            nw(1).ajY();
      }
    }
  }
  public static void requestAsyncGet(String apiName, Map<String, String> entity, MtopListener listener) {
    MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", entity);
    if (mtopRequest != null) {
      if (ConfigManager2.getInstance().getAppConfig().isHttps()) {
        MtopManager.createMtopBuilder(mtopRequest).b(MethodEnum.GET).c(listener)
            .b(ProtocolEnum.HTTPSECURE).ajY();
      } else {
        MtopManager.createMtopBuilder(mtopRequest).b(MethodEnum.GET).c(listener)
            .ajY();
      }
    }
  }

  public static void requestGetWithFlags(String apiName, String version, boolean needEcode, boolean needSid, Map<String, String> entity, IRemoteBaseListener remoteBaseListener) {
    MtopRequest mtopRequest = MtopRequestFactory.buildRequestWithFlags(apiName, version, needEcode, needSid, entity);
    if(mtopRequest != null) {
      // No HTTPSECURE step is applied here, whatever the app config says.
      MtopManager.createRemoteBuilder(mtopRequest).a(MethodEnum.GET).a(remoteBaseListener).ajW();
    }
  }

  /**
   * Each option is applied only when set, so isPost false leaves the builder's default method and
   * a jsonType other than "originaljson" or "json", null included, leaves its default JSON type.
   * isHttps comes from the caller, not the app config, and retryTimes reaches nv only when
   * positive.
   */
  public static void requestWithOptions(String apiName, String version, boolean needEcode, boolean needSid, Map<String, String> entity, boolean isHttps, boolean isSync, boolean isPost, int retryTimes, String jsonType, IRemoteBaseListener listener){
    MtopRequest mtopRequest = MtopRequestFactory.buildRequestWithFlags(apiName, version, needEcode, needSid, entity);
    if(mtopRequest != null){
      mtopsdk.mtop.intf.a_2 builder = MtopManager.createRemoteBuilder(mtopRequest);
      builder.c(listener);
      if(isHttps){builder.b(ProtocolEnum.HTTPSECURE);}
      if(isSync){builder.akj();}
      if(isPost){builder.b(MethodEnum.POST);}
      if(retryTimes > 0){
        builder.nv(retryTimes);
      }
      if ("originaljson".equals(jsonType)) {
        builder.b(JsonTypeEnum.ORIGINALJSON);
      }else if ("json".equals(jsonType)) {
        builder.b(JsonTypeEnum.JSON);
      }
      builder.ajY();
    }
  }

}
