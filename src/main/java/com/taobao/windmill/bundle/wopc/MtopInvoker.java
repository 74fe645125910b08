/*
 * Turns a JSON request string from the mini-app bridge into an MTOP call on the "aliwindmill" Mtop
 * instance and reports the outcome to a JSInvokeContext. invoke parses the string into a
 * RequestConfig, builds the MtopRequest and business object, and applies license-driven security
 * settings, headers and open-platform marks. It then attaches a listener and makes the final call
 * either directly or through applyAccessToken, which first looks for a cached token. Responses
 * pass through buildResponse into an AppResult; parameter errors and call failures are shaped for
 * JS by replyErrorCode and replyError. License stores are cached per appKey in LicenseCache.
 */
package com.taobao.windmill.bundle.wopc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.analyzer.TraceHelper;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.FeatureSwitch;
import com.taobao.windmill.bundle.wopc.constants.ApiErrors;
import com.taobao.windmill.bundle.wopc.constants.ApiType;
import com.taobao.windmill.bundle.wopc.model.AccessToken2;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseStore;
import com.taobao.windmill.bundle.wopc.core.LicenseCache;
import com.taobao.windmill.bundle.wopc.core.TokenCache;
import com.taobao.windmill.bundle.wopc.utils.LicenseChecker;
import com.taobao.windmill.bundle.wopc.utils.LicenseParser;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLMtopService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * mtop请求相关辅助类
 */
public class MtopInvoker {


    /**
     * mtopbridge请求参数
     */
    public static class RequestConfig implements Serializable {

        /**
         * Required MTOP API name; parseRequestConfig returns null when the "api" key is missing.
         */
        public String api;

        /**
         * Taken from "v", defaulting to "*" when absent.
         */
        public String v;

        /**
         * Set from "type" when it is GET or POST in any case, otherwise from a boolean or non-zero
         * integer "post".
         */
        public boolean post;

        /**
         * Chosen from "needLogin", then "loginRequest", then a non-zero integer "ecode", in that
         * order of precedence.
         */
        public boolean ecode;

        /**
         * Read only from the "needLogin" key; invoke forces it to true whenever openAppKey is
         * non-empty.
         */
        public boolean needLogin;

        public String openAppKey;

        public String appKey;

        /**
         * wua安全标记，大于0时开启
         */
        public int wuaFlag = -1;

        /**
         * 数据类型，原文型json
         */
        public String dataType = "originaljson";

        public String ttid;

        /**
         * From "timeout" with default 20000 when that key exists, otherwise from "timer" with
         * default 500.
         */
        public long timer;

        /**
         * parseRequestConfig defaults this to AutoLoginAndManualLogin; only the value
         * AutoLoginOnly changes the flag invoke passes to dK.
         */
        public String sessionOption;

        /**
         * parseRequestConfig never sets this, so it stays false for configs built there, and
         * invoke's appKey step is then not skipped on its account.
         */
        public boolean officialApp;

        // 服务端返回数据格式
        public String type;

        // 请求数据
        public JSONObject dataString;

        /**
         * Holds the string form of every top-level data value; invoke also adds appKey and hands
         * the map to request.dataParams.
         */
        private Map<String, String> dataMap = new HashMap<>();
        public Map<String,String> getDataMap() {
            return dataMap;
        }

        public void addData(String key, String value) {
            dataMap.put(key, value);
        }

        /**
         * 额外的头部数据，单独存放，只有需要的时候才初始化
         */
        private Map<String, String> headers = null;

        /**
         * The map is created on the first header, so getHeaders returns null until a header is
         * added, which invoke checks before passing headers on.
         */
        public void addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        /**
         * 透传客户端标识，user-agent
         */
        public String userAgent = WMLEnv.userAgentString;
    }


    // 登录选项
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";
    /**
     * Compared against sessionOption in invoke; any other value, including the default, passes
     * true to dK.
     */
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";


    /**
     * 调用mtop接口
     *
     * @param requestString 请求参数
     * @param call        调用方参数
     * @param withAccessToken 是否需要携带access_token
     * @param context JS调用上下文
     */
    public static void invoke(String requestString, Map<String, Object> call, boolean withAccessToken,
                              final JSInvokeContext context) {
        // Empty input, and configs that fail to parse or lack an api name, are rejected with
        // PARAM_ERROR before any request object is built.
        if (TextUtils.isEmpty(requestString)) {
            replyErrorCode(context, ApiErrors.ApiError.PARAM_ERROR);
            return;
        }

        RequestConfig config = parseRequestConfig(requestString);

        if (config == null || TextUtils.isEmpty(config.api)) {
            replyErrorCode(context, ApiErrors.ApiError.PARAM_ERROR);
            return;
        }

        // An openAppKey forces needLogin, which below turns on both ecode and session;
        // hasOpenAppKey is also passed to applyAccessToken for its expired-token branch.
        boolean hasOpenAppKey = !TextUtils.isEmpty(config.openAppKey);
        if (hasOpenAppKey) {
            // 有openAppKey的请求，需要强制用户账号登录
            config.needLogin = true;
        }

        //挂载appKey--->mtop
        config.addData("appKey", config.appKey);

        //生成request
        final MtopRequest request = new MtopRequest();
        // needEcode and needSession are both on when either ecode or needLogin is; for example
        // {"loginRequest":true} gives ecode true, needLogin false, and both flags true.
        request.setApiName(config.api);
        request.setVersion(config.v);
        request.setNeedEcode(config.ecode || config.needLogin);
        request.setNeedSession(config.ecode || config.needLogin);
        //把appKey放入data参数
        config.dataString.put("appKey", config.appKey);
        // appKey was just added to both dataMap and the JSON body, so the serialized data carries
        // it; an absent appKey is added as the empty string optString returns.
        request.setData(config.dataString.toJSONString());
        request.dataParams = config.getDataMap();

        // The Mtop instance and all three environment domains come from IWMLMtopService under the
        // same "aliwindmill" name.
        IWMLMtopService mtopService = WMLServiceManager.getService(IWMLMtopService.class);
        Mtop mtop = mtopService.getMtopInstance("aliwindmill");
        final com.taobao.tao.remotebusiness.a_2 business = com.taobao.tao.remotebusiness.a_2.a(mtop,
                request, mtop.aAm().ttid);

        // Only "json" and "originaljson" are mapped by upper-casing, so "originaljson" becomes
        // ORIGINALJSON; any other dataType leaves the business setting unchanged.
        if (!TextUtils.isEmpty(config.type) &&
                ("json".equals(config.type) ||
                        "originaljson".equals(config.type))) {
            // 仅设置这些类型
            business.a(JsonTypeEnum.valueOf(config.type.toUpperCase()));
        }
        business.Q(mtopService.getDomain("aliwindmill", EnvModeEnum.ONLINE),
                mtopService.getDomain("aliwindmill", EnvModeEnum.PREPARE),
                mtopService.getDomain("aliwindmill", EnvModeEnum.TEST));


        business.nl(60);
        business.dK(!config.sessionOption.equals(AUTO_LOGIN_ONLY));
        //设置可降级为http请求
        if (FeatureSwitch.isOpenMtopDowngrade()) {
            business.a(ProtocolEnum.HTTP);
        }

        business.akd();
        // A positive wuaFlag, read from "secType" or else "isSec" with default 0, triggers ake
        // here; the license check below can trigger it again.
        if (config.wuaFlag > 0) {
            business.ake();
        }

        Map<String, String> headers = new HashMap<>();
        // All appKey-based settings in this block, including license, uG and uF, are made only
        // when a call map is supplied.
        if (call != null) {
            String appKey = (String) call.get("appKey");
            // 先读缓存，没有则解析传入的licenses并缓存
            LicenseStore store = LicenseCache.get(appKey);
            if(store == null){
                String licensesJson = (String) call.get("licenses");
                store = LicenseParser.fromJson(JSON.parseObject(licensesJson));
                if (!TextUtils.isEmpty(appKey) && store!=null) {
                    LicenseCache.put(appKey, store);
                }
            }

            //解析wua
            if (store != null) {
                String api = config.api;
                // The license is looked up by the MTOP license key and the exact api name;
                // Boolean.parseBoolean counts only "true" in any case, so a null or other value
                // takes the nm(-1) branch.
                License wopcLicense = store.getLicense(LicenseParser.getLicenseKey(ApiType.MTOP), api);
                if (wopcLicense != null) {
                    if (Boolean.parseBoolean(wopcLicense.needWua)) {
                        business.ake();
                    } else {
                        business.nm(-1);
                    }
                }
            }

            business.uG(appKey);
            //miniapp
            business.uF(appKey);
        }

        // The HTTP method follows config.post, which parseRequestConfig derives from "type" or
        // "post".
        if (config.post) {
            business.a(MethodEnum.POST);
        } else {
            business.a(MethodEnum.GET);
        }

        if (config.getHeaders() != null) {
            business.U(config.getHeaders());
        }

        // userAgent defaults to WMLEnv.userAgentString, so x-ua is sent unless the request
        // supplies an empty "x-ua" or "userAgent".
        if (!TextUtils.isEmpty(config.userAgent)) {
            headers.put("x-ua", config.userAgent);
        }

        // Skipped when the feature switch disables it, for official apps, or when appKey is empty.
        if (!FeatureSwitch.isAppKeyParamsDisabled() && !config.officialApp && !TextUtils.isEmpty(config.appKey)) {
            String n_g_c = "";
            business.dh(config.appKey, n_g_c);
        }

        if (!TextUtils.isEmpty(config.openAppKey)) {
            // 设置为开放平台API
            String tempOpenAppKey = config.openAppKey;
            // Marks the eqn object as an ISV open API and stores openAppKey there, where
            // applyAccessToken and onFailure read it back.
            business.eqn.apiType = ApiTypeEnum.ISV_OPEN_API;
            business.eqn.isInnerOpen = true;
            if (!TextUtils.isEmpty(tempOpenAppKey)) {
                business.eqn.openAppKey = tempOpenAppKey;
            }
        }


        // The same logId and requestId tag the x-miniapp-request-id header and the success and
        // failure log events, linking them; start lets both events log rt as elapsed milliseconds
        // until the callback.
        String logId = TraceHelper.getLogId(context.getContext());
        String requestId = Analyzer.createRequestId(logId);
        //发送请求
        final long start = System.currentTimeMillis();
        business.uE("mini-app");
        headers.put("x-miniapp-request-id", requestId);

        // appId, when present, is sent both as the x-miniapp-id-taobao header and as a
        // {"appId":...} JSON string to uH.
        if (call != null && call.containsKey("appId")) {
            headers.put("x-miniapp-id-taobao", (String) call.get("appId"));
            JSONObject appData = new JSONObject();
            appData.put("appId", (String) call.get("appId"));
            business.uH(appData.toJSONString());
        }

        business.U(headers);

        // The listener is attached before the final call at the end of the method; each callback
        // ends in context.success or, through onFailure, replyError.
        business.a(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse resp, BaseOutDo baseOutDo, Object o) {
                try {
                    // A response that arrives but whose API result failed still goes to onFailure;
                    // on success the data map is copied, or an empty map is used when there was no
                    // body.
                    IWMLAppService.AppResult APIResult = buildResponse(resp);
                    if (APIResult.success) {
                        context.success(APIResult.data != null ? new HashMap((Map) APIResult.data) : new HashMap());
                        JSONObject info = new JSONObject();
                        info.put("name", request.getApiName());
                        info.put("rt", System.currentTimeMillis() - start);
                        Analyzer.AnalyzerLogger.logEvent(logId, requestId, "mtop", "MTOP_REQUEST", LogLevel2.SUCCESS, info);
                    } else {
                        onFailure(resp);
                    }
                } catch (Exception e) {
                    // An exception while building or delivering the result is treated as a failure
                    // of the same response.
                    LogUtil2.e("Windmill", "onGetCodeSuccess error", e);
                    // sdk解析数据失败
                    onFailure(resp);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                onFailure(mtopResponse);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                onFailure(mtopResponse);
            }


            public void onFailure(MtopResponse resp) {
                String errorCode;
                String errorMessage;
                com.alibaba.fastjson.JSONObject errorData = null;
                // A null response reports COMMON_ERROR with no data; otherwise the codes come from
                // buildResponse, the parsed body becomes errorData, and the raw ret code goes to
                // LicenseChecker.handleAuthExpired with the open app key.
                if (resp == null) {
                    errorCode = ApiErrors.ApiError.COMMON_ERROR.errorCode;
                    errorMessage = ApiErrors.ApiError.COMMON_ERROR.errorMsg;
                } else {
                    IWMLAppService.AppResult APIResult = buildResponse(resp);
                    errorCode = APIResult.errorCode;
                    errorMessage = APIResult.errorMsg;
                    errorData = (JSONObject) APIResult.data;

                    String oriErrorCode = resp.getRetCode();
                    LicenseChecker.handleAuthExpired(context.getContext(), business.eqn.openAppKey, oriErrorCode, request.getApiName());
                }

                JSONObject info = new JSONObject();
                info.put("name", request.getApiName());
                info.put("rt", System.currentTimeMillis() - start);
                Analyzer.AnalyzerLogger.logEvent(logId, requestId, "mtop", "MTOP_REQUEST", LogLevel2.ERROR, errorCode, errorMessage, info);

                replyError(context, errorCode, errorMessage, errorData);
            }
        });

        // With withAccessToken, applyAccessToken decides which final call to make, or whether to
        // reply with an error instead; otherwise ajW is called directly.
        if (withAccessToken) {
            applyAccessToken(request, hasOpenAppKey, context,  business, call);
        } else {
            business.ajW();
        }

    }

    /**
     * Looks up a token from TokenCache, first under the eqn openAppKey and otherwise under the
     * call map's appKey, then takes one of three branches: send with the token, reply with an
     * expired-token error, or call ajW with no token.
     */
    protected static void applyAccessToken(MtopRequest request,
                                           boolean hasOpenAppKey,
                                           JSInvokeContext context,
                                            final com.taobao.tao.remotebusiness.a_2 business,
                                           Map<String, Object> call) {

        AccessToken2 accessToken = null;
        //优先使用openAppKey
        if (business.eqn != null && !TextUtils.isEmpty(business.eqn.openAppKey)) {
            accessToken = TokenCache.getToken(business.eqn.openAppKey);
        } else if (call != null && call.containsKey("appKey") ) {
            //其次拿小程序的
            accessToken = TokenCache.getToken((String)call.get("appKey"));
        }

        // A token is used only when it exists, has a non-empty accessToken and is not marked as a
        // failure.
        if (accessToken != null && !TextUtils.isEmpty(accessToken.accessToken) && !accessToken.isFailure()) {
            //若AccessToken有效，通过x-extdata头部传递
            Map<String, String> tokenData = new HashMap<>();
            // For openAppKey K and token T the header value is "openappkey=K;accesstoken=T".
            tokenData.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", business.eqn.openAppKey, accessToken.accessToken));
            business.U(tokenData);
            IWMLMtopService mtopService = WMLServiceManager.getService(IWMLMtopService.class);
            // The token is also stored under the key formed by concatenating the aliwindmill
            // instance id and the openAppKey, before ajY is called.
            mtopsdk.xstate.b_2.ap(StringUtils.concatStr(
                    mtopService.getMtopInstance("aliwindmill").getInstanceId(),
                    business.eqn.openAppKey),"accessToken",accessToken.accessToken);
            business.ajY();
        } else if (business.eqn != null && !TextUtils.isEmpty(business.eqn.openAppKey) && request.isNeedEcode() && hasOpenAppKey) {
            replyError(context, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR",
                    "", new JSONObject());
        } else {
            business.ajW();
        }
    }

    protected static IWMLAppService.AppResult<JSONObject> buildResponse(MtopResponse response){
        IWMLAppService.AppResult result = new IWMLAppService.AppResult<>();
        // A null response gives MTOP_RESPONSE_NULL, so onFailure's buildResponse path always gets
        // a filled AppResult.
        if (response == null) {
            result.success = false;
            result.errorCode = "MTOP_RESPONSE_NULL";
            result.errorMsg = "网络请求异常";
            return result;
        }


        // The body is parsed even when the API failed, so error replies can carry the server's
        // data.
        if (response.getBytedata() != null) {
            String dataStr = new String(response.getBytedata());
            LogUtil2.d("Windmill", "response dataStr:" + dataStr);

            result.data = JSON.parseObject(dataStr);
        }

        // Success depends only on isApiSuccess; otherwise the ret code and message become the
        // error fields.
        if (response.isApiSuccess()) {
            result.success = true;
        } else {
            result.success = false;
            result.errorCode = response.getRetCode();
            result.errorMsg = response.getRetMsg();
        }

        return result;
    }

    private static RequestConfig parseRequestConfig(String obj) {

        // Any JSONException, such as a missing "api" key or malformed text, is printed and yields
        // null, which invoke turns into PARAM_ERROR.
        try {
            org.json.JSONObject jsonObj = new org.json.JSONObject(obj);
            RequestConfig config = new RequestConfig();
            // [required]请求api名
            config.api = jsonObj.getString("api");

            // 版本号
            config.v = jsonObj.optString("v", "*");

            //如果定义了type为GET\POST, 以type为准
            String type = jsonObj.optString("type");
            // For example {"type":"post"} gives POST; {"type":"json","post":1} ignores "type" and
            // also gives POST.
            if ("GET".equalsIgnoreCase(type) || "POST".equalsIgnoreCase(type)) {
                config.post = "POST".equalsIgnoreCase(jsonObj.optString("type", "GET"));
            } else {
                //否则
                Object postV = jsonObj.opt("post");
                if (postV instanceof Boolean) {
                    config.post = (Boolean) postV;
                } else {
                    config.post = jsonObj.optInt("post", 0) != 0;
                }
            }

            // 服务端返回数据格式
            config.type = jsonObj.optString("dataType", "originaljson");

            // 是否需要登陆
            config.ecode = jsonObj.has("needLogin") ? jsonObj.optBoolean("needLogin",
                    false) : (jsonObj.has("loginRequest") ? jsonObj.optBoolean("loginRequest",
                    false) : jsonObj.optInt("ecode", 0) != 0);
            // For example {"loginRequest":true} leaves needLogin false while ecode becomes true.
            config.needLogin = jsonObj.optBoolean("needLogin", false);
            // openAppKey 支持
            config.openAppKey = jsonObj.optString("openAppKey");
            config.appKey = jsonObj.optString("appKey");

            // 安全标记
            config.wuaFlag = jsonObj.optInt(!jsonObj.has("secType") ? "isSec" : "secType", 0);

            config.ttid = jsonObj.optString("ttid");

            // 超时时间
            config.timer = !jsonObj.has("timeout") ? jsonObj.optInt("timer",
                    500) : jsonObj.optInt("timeout", 20000);

            config.sessionOption = jsonObj.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);

            // An "x-ua" key takes precedence over "userAgent"; when both are absent the field
            // keeps WMLEnv.userAgentString.
            config.userAgent = jsonObj.optString(jsonObj.has("x-ua") ? "x-ua" : "userAgent",
                    config.userAgent);


            // data数据
            org.json.JSONObject data = jsonObj.optJSONObject(jsonObj.optJSONObject("data") != null ? "data" : "param");
            // Data comes from "data" when it holds an object, otherwise from "param".
            if (data != null) {
                Iterator<String> keyList = data.keys();
                while (keyList.hasNext()) {
                    String key = keyList.next();
                    // Every value goes into dataMap as a string, and scalars are also replaced by
                    // their string form in data, so {"n":1,"l":[1]} gives dataMap n="1", l="[1]"
                    // and dataString {"n":"1","l":[1]}.
                    Object obj2 = data.get(key);
                    config.addData(key, obj2.toString());
                    if (!(obj2 instanceof JSONArray) && !(obj2 instanceof org.json.JSONObject)) {
                        data.put(key, obj2.toString());
                    }
                }
                // The org.json object is re-parsed into a fastjson object, which invoke later
                // serializes as the request body.
                config.dataString = JSONObject.parseObject(data.toString());
            } else {
                config.dataString = new JSONObject();
            }

            // ext_headers数据
            org.json.JSONObject ext_headers = jsonObj.optJSONObject("ext_headers");
            if (ext_headers != null) {
                Iterator<String> extDurable = ext_headers.keys();
                while (extDurable.hasNext()) {
                    String key = extDurable.next();
                    String value = ext_headers.getString(key);
                    // Header pairs with an empty key or an empty value are dropped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        config.addHeader(key, value);
                    }
                }
            }

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 失败|错误返回
     *
     * @param context 当前上下文对象
     * @param error   错误码
     * @param message 错误信息
     * @param data    返回的附件数据
     */
    public static void replyError(JSInvokeContext context, String error, String message,
                                  JSONObject data) {
        // Starts from ApiErrors.toErrorJson, then sets "error", and sets the message under both
        // "message" and "errorMessage"; "data" is the nested "data" object of the given body, or
        // "" when no body is given.
        JSONObject errorJsonObj = ApiErrors.toErrorJson(error, message);
        errorJsonObj.put("error", error);
        errorJsonObj.put("message", message);
        errorJsonObj.put("errorMessage", message);
        errorJsonObj.put("data", data != null ? data.getJSONObject("data") : "");
        context.fail(errorJsonObj);
    }


    public static void replyErrorCode(JSInvokeContext context, ApiErrors.ApiError apiError) {
        // Fills the same error keys as replyError from the enum's code and message, without a
        // "data" key.
        JSONObject errorJsonObj = apiError.toJson();
        errorJsonObj.put("error", apiError.errorCode);
        errorJsonObj.put("message", apiError.errorMsg);
        errorJsonObj.put("errorMessage", apiError.errorMsg);
        context.fail(errorJsonObj);
    }
}
