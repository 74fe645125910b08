/*
 * Resolves an app id to a WMLLinkApp and fetches the user's recent-app list through two mtop
 * requests. requestLink first checks a shared static LRU cache of up to 20 apps, which both
 * cacheApp and successful remote lookups fill. Only on a miss does it build a request. Each
 * request's listener decodes the UTF-8 body as JSON, takes the "data" object and reports the
 * outcome through the caller's callback. The optional static link listener is told of each link
 * success, together with whether it came from the cache or from a remote response.
 */
package com.taobao.windmill.support;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.a_2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.c_2;

public class WMLLinkManager {
    /**
     * Keyed by appId and created lazily on the first write. LruCache's default size is one per
     * entry, so it holds 20 apps and putting a 21st evicts the least recently used. It stays null
     * until cacheApp or a remote lookup stores something.
     */
    private static LruCache<String, WMLLinkApp> cache;
    /**
     * A single process-wide listener: setting a new one replaces the old, and null turns
     * notifications off.
     */
    private static IWMLLinkListener linkListener;

    public static void setLinkListener(IWMLLinkListener listener) {
        linkListener = listener;
    }

    /**
     * 将应用信息写入缓存
     *
     * @param appId appId
     */
    public static void cacheApp(String appId, String name, String icon, String appUrl, String description, String ext) {
        // Entries without an id, icon or URL are dropped silently. Remote results get the same
        // icon and URL check, so every cached app has a non-empty icon and URL. An existing entry
        // under the same appId is replaced.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(icon) || TextUtils.isEmpty(appUrl)) {
            return;
        }
        WMLLinkApp app = new WMLLinkApp();
        app.appId = appId;
        app.appUrl = appUrl;
        app.icon = icon;
        app.name = name;
        app.description = description;
        app.ext = ext;
        if (cache == null) {
            cache = new LruCache<>(20);
        }
        cache.put(appId, app);
    }

    /**
     * Same lookup, with an empty string sent as currentPage.
     */
    public static void requestLink(String appId, final WMLLinkCallBack<WMLLinkApp> callBack) {
        requestLink(appId, "", callBack);
    }

    /**
     * @param appId      appId
     * @param pageUrl    url
     * @param callBack   回调
     */
    public static void requestLink(final String appId, String pageUrl, final WMLLinkCallBack<WMLLinkApp> callBack) {
        // A cache hit answers synchronously on the caller's thread and sends no request. The
        // listener gets the cached URL tagged FROM_CACHE.
        if (cache != null && cache.get(appId) != null) {
            callBack.onSuccess(cache.get(appId));
            if (linkListener != null) {
                linkListener.onLinkSuccess(IWMLLinkListener.LinkSource.FROM_CACHE, WMLLinkManager.cache.get(appId).appUrl);
            }
            return;
        }

        // Example: appId "a1" with pageUrl "p" becomes a JSON object with appId "a1" and
        // currentPage "p".
        JSONObject data = new JSONObject();
        data.put("appId", appId);
        data.put("currentPage", pageUrl);
        //创建请求MtopRequest
        MtopRequest request = new MtopRequest();
        request.setData(data.toJSONString());
        request.setApiName("mtop.taobao.miniapp.applink.get");
        request.setVersion("1.0");
        // The link lookup turns the ecode and session flags off, while requestRecentApps turns
        // both on.
        request.setNeedEcode(false);
        request.setNeedSession(false);

        a_2 mtopBusiness = a_2.a(request,
                c_2.azM().azR());
        mtopBusiness.a(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.a(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Any exception while parsing, such as a body that is not a JSON object, is reported as
                // WML_RESPONSE_JSON_PARSE_ERROR with its message.
                WMLLinkApp loaded = null;
                // Body bytes are decoded as UTF-8. A null or empty byte array, an empty string, or
                // a missing or empty "data" object each end in WML_RESPONSE_DATA_NULL.
                try {
                    byte[] bytedata = response.getBytedata();
                    if (bytedata != null && bytedata.length > 0) {
                        String result = new String(bytedata, "utf-8");
                        if (TextUtils.isEmpty(result)) {
                            callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                            return;
                        }
                        JSONObject json = JSON.parseObject(result);
                        JSONObject resultData = json.getJSONObject("data");
                        if (resultData == null || resultData.isEmpty()) {
                            callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                            return;
                        }
                        // The "data" object is serialized again and bound to WMLLinkApp, so only
                        // fields whose names match are kept.
                        WMLLinkApp app = JSON.parseObject(resultData.toJSONString(), WMLLinkApp.class);
                        // Example: {"data":{"appUrl":"u"}} has no icon, so it fails here with
                        // WML_RESPONSE_DATA_ERROR and nothing is cached.
                        if (app == null || TextUtils.isEmpty(app.appUrl) ||
                                TextUtils.isEmpty(app.icon)) {
                            callBack.onError("WML_RESPONSE_DATA_ERROR", "缺少必要的返回结果");
                            return;
                        }
                        // The requested id overwrites any appId in the response, so the cache key
                        // and the stored record's id agree.
                        app.appId = appId;
                        if (WMLLinkManager.cache == null) {
                            WMLLinkManager.cache = new LruCache<>(20);
                        }
                        WMLLinkManager.cache.put(appId, app);
                        loaded = app;
                    } else {
                        callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                    }
                } catch (Exception e) {
                    callBack.onError("WML_RESPONSE_JSON_PARSE_ERROR", e.getMessage());
                    Log.e("WMLLink", "requestLink appId:" + appId + " onSuccess parseObject error", e);
                }
                // Success is delivered outside the try, so an exception thrown by the caller's
                // onSuccess propagates instead of also being reported as
                // WML_RESPONSE_JSON_PARSE_ERROR.
                if (loaded != null) {
                    callBack.onSuccess(loaded);
                    if (linkListener != null) {
                        // Reads the URL back from the entry just stored under appId.
                        linkListener.onLinkSuccess(IWMLLinkListener.LinkSource.FROM_REMOTE, WMLLinkManager.cache.get(appId).appUrl);
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Business errors forward the response's own code and message, and with no
                // response the generic WML_RESPONSE_ERROR pair is used. onSystemError follows the
                // same rule.
                if (mtopResponse != null) {
                    callBack.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    Log.e("WMLLink", "requestLink appId:" + appId
                            + " onError. errorCode:" + mtopResponse.getRetCode()
                            + ",errorMsg:" + mtopResponse.getRetMsg());
                } else {
                    callBack.onError("WML_RESPONSE_ERROR", "WML_RESPONSE_ERROR");
                    Log.e("WMLLink", "requestLink onError mtopResponse is null");
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (mtopResponse != null) {
                    callBack.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    Log.e("WMLLink", "requestLink appId:" + appId
                            + " onSystemError. errorCode:" + mtopResponse.getRetCode()
                            + ",errorMsg:" + mtopResponse.getRetMsg());
                } else {
                    callBack.onError("WML_RESPONSE_ERROR", "WML_RESPONSE_ERROR");
                    Log.e("WMLLink", "requestLink onSystemError mtopResponse is null");
                }
            }
        });
        mtopBusiness.ajW();
    }

    /**
     * Uses bizCode 1, while requestRecentAppsAlt sends 2.
     */
    public static void requestRecentApps(final WMLLinkCallBack<RecentAppList> callBack) {
        requestRecentApps(1, callBack);
    }

    public static void requestRecentAppsAlt(final WMLLinkCallBack<RecentAppList> callBack) {
        requestRecentApps(2, callBack);
    }

    /**
     * Asks for a page size of 10 for the given biz type code. Nothing here is cached, so every
     * call sends a request.
     */
    public static void requestRecentApps(int bizCode, final WMLLinkCallBack<RecentAppList> callBack) {
        JSONObject data = new JSONObject();
        data.put("page_size", 10);
        data.put("biz_type_code", bizCode);
        data.put("page_name", "miniapp_client_container");
        data.put("app_name", "miniapp_client_container");
        //创建请求MtopRequest
        MtopRequest request = new MtopRequest();
        request.setData(data.toJSONString());
        request.setApiName("mtop.taobao.miniapp.user.recently");
        request.setVersion("1.0");
        request.setNeedEcode(true);
        request.setNeedSession(true);

        a_2 mtopBusiness = a_2.a(request,
                c_2.azM().azR());
        mtopBusiness.a(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.a(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Same decoding chain as requestLink, with one more level: the list must sit under
                // data.result, e.g. {"data":{"result":{"list":[{"name":"x"}]}}}. A missing or
                // empty result object gives WML_RESPONSE_DATA_NULL.
                try {
                    byte[] bytedata = response.getBytedata();
                    if (bytedata != null && bytedata.length > 0) {
                        String result = new String(bytedata, "utf-8");
                        if (TextUtils.isEmpty(result)) {
                            callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                            return;
                        }
                        JSONObject json = JSON.parseObject(result);
                        JSONObject resultData = json.getJSONObject("data");
                        if (resultData == null || resultData.isEmpty()) {
                            callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                            return;
                        }

                        JSONObject listJson = resultData.getJSONObject("result");
                        if (listJson == null || listJson.isEmpty()) {
                            callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                            return;
                        }

                        // A non-empty result without a "list" field still succeeds, with list left
                        // null. onSuccess runs inside the try, so an exception it throws is also
                        // reported as WML_RESPONSE_JSON_PARSE_ERROR.
                        RecentAppList recentAppList = JSON.parseObject(listJson.toJSONString(), RecentAppList.class);
                        callBack.onSuccess(recentAppList);
                    } else {
                        callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                    }
                } catch (Exception e) {
                    callBack.onError("WML_RESPONSE_JSON_PARSE_ERROR", e.getMessage());
                    Log.e("WMLLink", "requestRecentlyApp onSuccess parseObject error", e);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Same error forwarding as in requestLink.
                if (mtopResponse != null) {
                    callBack.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    Log.e("WMLLink", "requestRecentlyApp onError. errorCode:"
                            + mtopResponse.getRetCode()
                            + ",errorMsg:" + mtopResponse.getRetMsg());
                } else {
                    callBack.onError("WML_RESPONSE_ERROR", "WML_RESPONSE_ERROR");
                    Log.e("WMLLink", "onError mtopResponse is null");
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (mtopResponse != null) {
                    callBack.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    Log.e("WMLLink", "requestRecentlyApp onSystemError. errorCode:"
                            + mtopResponse.getRetCode()
                            + ",errorMsg:" + mtopResponse.getRetMsg());
                } else {
                    callBack.onError("WML_RESPONSE_ERROR", "WML_RESPONSE_ERROR");
                    Log.e("WMLLink", "requestRecentlyApp onSystemError mtopResponse is null");
                }
            }
        });
        mtopBusiness.ajW();
    }

}
