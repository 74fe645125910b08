/*
 * Exposes native features to a QAP web container as bridge methods that answer through a
 * CallbackContext. mtop and mtopPost parse a JSON string into MTOP request options, add the login
 * session id, and send the request. CustomMTOPListener turns each response into a BridgeResult:
 * data goes out through onRequest and failures through onResponse. A session-invalid error
 * triggers one auto-login and one re-send. caller dispatches on the "event" name to feature
 * modules, dialogs, navigation and sharing, and falls back to externally registered BridgeAction
 * classes. Actions that start activities reserve a request code with saveRequest, and
 * onActivityResult routes each result back by action name or request code.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.IMainInterface;
import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.qap.module.CropImageModule;
import com.sc.lazada.alisdk.qap.module.FeedbackModule;
import com.sc.lazada.alisdk.qap.module.GetFileDataModule;
import com.sc.lazada.alisdk.qap.module.ModuleCommonPrint;
import com.sc.lazada.alisdk.qap.module.ModuleUpdateQaCount;
import com.sc.lazada.alisdk.qap.module.SendOrdersModule2;
import com.sc.lazada.alisdk.qap.module.SelectFilesModule;
import com.sc.lazada.alisdk.qap.module.SendOrdersModule;
import com.sc.lazada.alisdk.qap.module.SendProductsModule;
import com.sc.lazada.alisdk.qap.module.SendVouchersModule;
import com.sc.lazada.alisdk.qap.module.UploadFileModule;
import com.sc.lazada.alisdk.qap.module.VideoRecordModule;
import com.sc.lazada.alisdk.qap.module.compress.CompressImageModule;
import com.sc.lazada.alisdk.qap.module.preview.FilePreviewModule;
import com.sc.lazada.alisdk.qap.ui.activity.QapCaptureActivity;
import com.sc.lazada.alisdk.qap.utils.AppUtils;
import com.sc.lazada.alisdk.qap.utils.AttachmentFileUtil;
import com.sc.lazada.alisdk.qap.utils.ToastUtils;
import com.sc.lazada.alisdk.util.TimeUtils;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.core.log.CoreLog;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.net.mtop.IMtopCacheResultListener;
import com.sc.lazada.net.task.TaskExecutor;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.bridge.api.QNApi;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.utils.FeatureSwitch;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * QianNiu JSBridge API
 */
public class QianNiuApi extends QNApi {

    public static final String TAG = "QianNiuApi";

    /**
     * Passed as the first argument to LazadaLog.printRaw on every request and to logWithLevel on
     * every CustomMTOPListener success. It is public and static, so one assignment affects every
     * instance.
     */
    public static int statCode = 1;
    /**
     * Maps event names to action classes registered through registerExternalJsApi. caller consults
     * it only after every built-in event branch fails to match. It creates a new instance per call
     * by reflection, so a registered class needs an accessible no-argument constructor. The map is
     * static and shared by all instances.
     */
    private static HashMap<String, Class<? extends BridgeAction>> apiCallerExternalMap = new HashMap<String, Class<? extends BridgeAction>>();
    /**
     * Holds async external actions, keyed by the request code that saveRequest returned for them.
     * onActivityResult removes an entry once it has delivered the result to it. An entry whose
     * result never arrives stays in the map. The map is static, so a result can reach an action
     * started from another instance.
     */
    private static SparseArrayCompat<BridgeAction> apiCallbackMap = new SparseArrayCompat<BridgeAction>();
    /**
     * The dialog created by the most recent showDialog. It is read and written only inside
     * runnables posted to the main-thread handler, and hideDialog clears it.
     */
    private DialogImp mCurrentDialog;
    /**
     * selectFiles, cropImage and mOpenFeedback hold the module from the latest call of their event
     * so that onActivityResult can forward the result to it. A second call before the first result
     * arrives replaces the earlier module.
     */
    private SelectFilesModule selectFiles;
    private CropImageModule cropImage;
    private FeedbackModule mOpenFeedback;
    private VideoRecordModule videoRecord;

    /**
     * Static flag shared by every request on every instance. Each new mtop or mtopPost call resets
     * it to false, and onEvent sets it to true when it re-sends after auto-login. onError tries
     * auto-login only while the flag is false, so a re-sent request that fails again as
     * session-invalid is reported instead of retried.
     */
    public static boolean mSessionInvalidRetry = false;

    /**
     * Bound to the main looper. caller posts dialog show/hide and QA count updates through it, so
     * they run on the main thread whatever thread caller itself runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs off the UI thread. The param JSON supplies api, v, param, ecode, isHttps, isSec, post,
     * timer and dataType as read by newRequest. Text that is not valid JSON makes parseObject
     * throw before any request is built.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void mtop(final String param, final CallbackContext callbackContext) {
        JSONObject object = JSONObject.parseObject(param);
        newRequest(callbackContext, object);
    }

    /**
     * Takes the same JSON as mtop plus an optional onlyCache flag. It uses the cache-aware path in
     * newRequestPost rather than requestWithOptions.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void mtopPost(final String param, final CallbackContext callbackContext) {
        JSONObject object = JSONObject.parseObject(param);
        newRequestPost(callbackContext, object);
    }

    /**
     * Builds the flat parameter map and options the same way newRequest does. It sends them
     * through MtopHttpClient's cache API and adapts the cache callbacks onto one
     * CustomMTOPListener.
     */
    private void newRequestPost(final CallbackContext callbackContext, final JSONObject object) {
        mSessionInvalidRetry = false;
        final String api = object.getString("api");
        // getBoolean returns a boxed Boolean, so the null check keeps an absent key from causing
        // an unboxing NullPointerException. An absent key means false.
        final boolean onlyCache = object.getBoolean("onlyCache") ==null ? false:object.getBoolean("onlyCache");
        LazadaLog.infoTagged(LogCategory.QAP,TAG, " mtopRequest:" + api);
        // Only the exact text "1" enables ecode. For example, "true" or "0" both leave it false.
        final boolean ecode = StringUtils2.equals(object.getString("ecode"),"1");

        Map<String, String> map = new HashMap<>();
        // Every value under "param" is copied as a string, so nested objects arrive as JSON text.
        // If "param" is missing, the loop throws. The error is logged and the request still
        // proceeds with whatever the map holds, which may be no entries and no sid.
        try {
            JSONObject jsonObject =  object.getJSONObject("param");
            for (String key : jsonObject.keySet()) {
                map.put(key, jsonObject.getString(key));
            }

            // The sid is written after the caller's parameters, so it replaces any "sid" key the
            // page sent. The main process reads it from the login interface. Other processes ask
            // the main process through IMainInterface, and if that interface is null, no sid is
            // added.
            if(AppContext.isMainProcess()) {
                map.put("sid", AppContext.getLoginInterface().getSessionId());
            } else {
                IMainInterface iMainInterface = QapInstance.getInstance().getMainInterface();
                if(iMainInterface != null) {
                    map.put("sid", iMainInterface.getSession());
                }
            }
        } catch (Exception e){
            LazadaLog.errorTagged(LogCategory.QAP,TAG,"mtop Request Fail："+e.getMessage());
        }

        //解析参数
        final String version = StringUtils2.isBlank(object.getString("v"))?"*":object.getString("v");
        // These flags follow the same exact-"1" rule as ecode. getIntValue returns 0 when "timer"
        // is absent, and dataType stays null unless its key is present.
        final boolean isHttps = StringUtils2.equals(object.getString("isHttps"),"1");
        final boolean isSec = StringUtils2.equals(object.getString("isSec"),"1");
        final boolean isPost = StringUtils2.equals(object.getString("post"),"1");
        final int timer = object.getIntValue("timer");
        final String dataType = object.containsKey("dataType") ? object.getString("dataType") : null;

        // The options are kept in a holder so that CustomMTOPListener can re-send an identical
        // request after auto-login. needSession is always true here.
        final MtopRequestParams paramWrapper = new MtopRequestParams();
        paramWrapper.apiName = api;
        paramWrapper.version = version;
        paramWrapper.ecodeEnabled = ecode;
        paramWrapper.needSession = true;
        paramWrapper.isHttps = isHttps;
        paramWrapper.isSec = isSec;
        paramWrapper.isPost = isPost;
        paramWrapper.timer = timer;
        paramWrapper.dataType = dataType;
        paramWrapper.map = map;
        LazadaLog.printRaw(statCode,TAG);
        // One listener receives every outcome of the cache listener below, so all of them answer
        // the same bridge callback.
        final CustomMTOPListener customMTOPListener = new CustomMTOPListener(callbackContext, paramWrapper);
        // onCache stores the cached value. It delivers that value at once only for cache-only
        // requests. Otherwise delivery waits for onCacheHit or for a network result.
        AbsMtopCacheResultListener absMtopCacheResultListener = new AbsMtopCacheResultListener() {
            JSONObject cachedObject;

            @Override
            public void onCache(org.json.JSONObject cachedData) {
                // The org.json value is converted to fastjson by a string round trip. A null cache
                // entry stays null, and onGetData would then deliver a result with null data.
                cachedObject = cachedData == null?null:JSONObject.parseObject(cachedData.toString());
                if (onlyCache) {
                    customMTOPListener.onGetData(cachedObject);
                }
            }

            // On a cache hit, the value stored by onCache is delivered. That value is null if
            // onCache never ran or received null.
            @Override
            public void onCacheHit() {
                customMTOPListener.onGetData(cachedObject);
            }

            // Delivers only the response's data object, not the whole body that
            // CustomMTOPListener.onSuccess parses. Any parse or null failure is reported as
            // QAP_FAILURE through HandleError.
            @Override
            public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                try {
                    customMTOPListener.onGetData(JSONObject.parseObject(response.getDataJsonObject().toString()));
                } catch (Exception e){
                    e.printStackTrace();
                    customMTOPListener.HandleError(id, response, o, e);
                }
            }

            // Errors go to CustomMTOPListener, which also performs session-invalid auto-login. Its
            // re-send goes through requestWithOptions with the saved options, not through the
            // cache path.
            @Override
            public void onError(int id, MtopResponse response, Object o) {
                customMTOPListener.onError(id,response,o);
            }

            @Override
            public void onSystemError(int id, MtopResponse response, Object o) {
                customMTOPListener.onSystemError(id,response,o);
            }

            @Override
            public void onResponseError(String errorType, String errorMsg, org.json.JSONObject onGetData) {

            }

            @Override
            public void onResponseSuccess(String errorType, String errorMsg, org.json.JSONObject onGetData) {

            }
        };
        // A cache-only request reads the cache and makes no network call. Any other request posts
        // and also reports the cached copy through onCache.
        if(onlyCache) {
            MtopHttpClient.getCachedResult(api,map,(IMtopCacheResultListener) absMtopCacheResultListener);
            return;
        } else {
            MtopHttpClient.postWithCache(api,map,absMtopCacheResultListener);
            return;
        }

    }

    /**
     * Parses the same options as newRequestPost, without onlyCache. It sends them through
     * requestWithOptions, and a new CustomMTOPListener answers the bridge callback.
     */
    private void newRequest(final CallbackContext callbackContext, final JSONObject object){
        mSessionInvalidRetry = false;
        final String api = object.getString("api");
        LazadaLog.infoTagged(LogCategory.QAP,TAG, " mtopRequest:" + api);
        final boolean ecode = StringUtils2.equals(object.getString("ecode"),"1");

        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject =  object.getJSONObject("param");
            for (String key : jsonObject.keySet()) {
                map.put(key, jsonObject.getString(key));
            }

            if(AppContext.isMainProcess()) {
                map.put("sid", AppContext.getLoginInterface().getSessionId());
            } else {
                IMainInterface iMainInterface = QapInstance.getInstance().getMainInterface();
                if(iMainInterface != null) {
                    map.put("sid", iMainInterface.getSession());
                }
            }
        } catch (Exception e){
            LazadaLog.errorTagged(LogCategory.QAP,TAG,"mtop Request Fail："+e.getMessage());
        }

        //解析参数
        final String version = StringUtils2.isBlank(object.getString("v"))?"*":object.getString("v");
        final boolean isHttps = StringUtils2.equals(object.getString("isHttps"),"1");
        final boolean isSec = StringUtils2.equals(object.getString("isSec"),"1");
        final boolean isPost = StringUtils2.equals(object.getString("post"),"1");
        final int timer = object.getIntValue("timer");
        final String dataType = object.containsKey("dataType") ? object.getString("dataType") : null;

        MtopRequestParams paramWrapper = new MtopRequestParams();
        paramWrapper.apiName = api;
        paramWrapper.version = version;
        paramWrapper.ecodeEnabled = ecode;
        paramWrapper.needSession = true;
        paramWrapper.isHttps = isHttps;
        paramWrapper.isSec = isSec;
        paramWrapper.isPost = isPost;
        paramWrapper.timer = timer;
        paramWrapper.dataType = dataType;
        paramWrapper.map = map;
        LazadaLog.printRaw(statCode,TAG);
        // The literal true is the needSession argument. It matches paramWrapper.needSession, so a
        // re-send in onEvent reproduces the same call.
        MtopHttpClient.requestWithOptions(api,version,ecode,true,map,isHttps,isSec,isPost,timer,dataType,
                new CustomMTOPListener(callbackContext, paramWrapper));
    }

    /**
     * Plain holder for one request's parsed options. map is the same instance sent with the first
     * request, so a re-send reuses its entries, including the sid written at that time.
     */
    static class MtopRequestParams {
        boolean ecodeEnabled;
        boolean needSession;
        String apiName;
        boolean isHttps;
        boolean isPost;
        String version;
        Map<String, String> map;
        boolean isSec;
        int timer;
        String dataType;
    }

    /**
     * Adapts MTOP callbacks to the bridge: parsed data goes to onRequest and every failure to
     * onResponse. It also implements ILocalEventCallback so that, outside the main process, it can
     * wait on LocalEventBus for the login outcome before re-sending.
     */
    private  static  class CustomMTOPListener implements ILocalEventCallback,IRemoteBaseListener{

        private CallbackContext mCallbackContext = null;
        private MtopRequestParams paramWrapper;

        public CustomMTOPListener(@NonNull CallbackContext callbackContext,@NonNull MtopRequestParams paramWrapper) {
            mCallbackContext = callbackContext;
            this.paramWrapper = paramWrapper;
        }

        /**
         * Name under which this listener is registered on LocalEventBus while it waits for the
         * auto-login outcome.
         */
        @Override
        public String getEventType() {
            return "custom_mtop";
        }

        /**
         * A null message, passed directly after a main-process auto-login success, or a message of
         * type 15 re-sends the saved request through a new listener. Any other type re-sends
         * nothing. In every case the listener unregisters afterwards, so it reacts to at most one
         * event.
         */
        @Override
        public void onEvent(LocalMessage localMessage) {
            if(localMessage==null||localMessage.getType()==15){
                LazadaLog.logTagged(LogCategory.QAP, TAG, "mtop retry");
                // The flag is set before re-sending, so a second session-invalid error from the
                // re-sent request falls through to the ordinary error report instead of looping.
                mSessionInvalidRetry = true;
                CustomMTOPListener customMTOPListener = new CustomMTOPListener(mCallbackContext,paramWrapper);
                MtopHttpClient.requestWithOptions(paramWrapper.apiName,
                        paramWrapper.version,
                        paramWrapper.ecodeEnabled,
                        paramWrapper.needSession,
                        paramWrapper.map,
                        paramWrapper.isHttps,
                        paramWrapper.isSec,
                        paramWrapper.isPost,
                        paramWrapper.timer,
                        paramWrapper.dataType,
                        customMTOPListener);
            }
            LocalEventBus.getInstance().unregister(this);
        }

        /**
         * Parses the whole response body, not just its data part, using the platform default
         * charset of new String(byte[]). Null bytes or invalid JSON end in HandleError with
         * QAP_FAILURE.
         */
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            LazadaLog.logWithLevel(statCode,LogCategory.QAP,TAG,"mtop Request Success");
            try {
                JSONObject resultJson = JSONObject.parseObject(new String(mtopResponse.getBytedata()));
                onGetData(resultJson);
            }catch (Exception e){
                HandleError(i, mtopResponse, o, e);
            }

        }

        /**
         * No error code is set. The result reaches the page through onRequest, the same channel
         * every successful answer in this class uses.
         */
        public void onGetData(JSONObject getData) {
            BridgeResult result = new BridgeResult();
            result.setData(getData);
            mCallbackContext.onRequest(result);
        }

        /**
         * Three cases are handled here. A session-invalid error not yet retried starts auto-login.
         * Any other non-null response is reported with its retCode and retMsg. A null response is
         * reported as QAP_FAILURE. Exceptions from any branch end in HandleError.
         */
        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            try {
                if(mtopResponse!=null&&mtopResponse.isSessionInvalid()&&!mSessionInvalidRetry) {
                    LazadaLog.errorTagged(LogCategory.QAP,TAG,"mtop Request Fail SessionInvalid");
                    // In the main process, a successful auto-login re-sends via onEvent(null), and
                    // a failed one reports QAP_FAILURE with the login message. If no ILoginService
                    // is registered, the method returns and the bridge callback receives no
                    // answer.
                    if(AppContext.isMainProcess()){
                        ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
                        if(loginService == null){
                            return;
                        }
                        loginService.autoLogin(new ServiceResultListener() {
                            @Override
                            public void onSuccess(Object result) {
                                CustomMTOPListener.this.onEvent(null);
                            }

                            @Override
                            public void onError(String code, String message) {
                                BridgeResult result = new BridgeResult();
                                result.setErrorCode("QAP_FAILURE");
                                result.setErrorMsg(message);
                                mCallbackContext.onResponse(result);
                            }

                        });
                    } else {
                        // Outside the main process, the listener registers on the event bus before
                        // asking the main process to log in, so the login event cannot arrive
                        // before it is listening. A RemoteException undoes the registration and
                        // reports the error. A null main interface returns without any answer.
                        IMainInterface iMainInterface = QapInstance.getInstance().getMainInterface();
                        if(iMainInterface == null){
                            return;
                        }
                        try {
                            LocalEventBus.getInstance().register(this);
                            iMainInterface.doAutoLogin(QapInstance.getInstance().getLoginListener());
                        } catch (RemoteException e) {
                            LocalEventBus.getInstance().unregister(this);
                            HandleError(i, mtopResponse, o, e);
                        }
                    }
                } else if(mtopResponse!=null){
                    LazadaLog.errorTagged(LogCategory.QAP, TAG, "mtop Request Fail sig expire");
                    JSONObject jsonObject = JSONObject.parseObject(new String(mtopResponse.getBytedata()));
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(mtopResponse.getRetCode());
                    result.setErrorMsg(mtopResponse.getRetMsg());
                    result.setData(jsonObject);
                    mCallbackContext.onResponse(result);
                } else {
                    LazadaLog.errorTagged(LogCategory.QAP, TAG, "mtop Request Fail response is null");
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode("QAP_FAILURE");
                    result.setErrorMsg("mtop response is null");
                    mCallbackContext.onResponse(result);
                }
            }catch (Exception e){
                HandleError(i, mtopResponse, o, e);
            }

        }

        /**
         * System errors take exactly the same route as onError, including the session-invalid
         * retry.
         */
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            onError(i,mtopResponse,o);
        }

        /**
         * The exception's message takes precedence over the response's retMsg. Because of the
         * empty-string concatenation, an exception whose message is null yields the text "null".
         * With neither an exception nor a response, only the QAP_FAILURE code is sent.
         */
        void HandleError(int i, MtopResponse mtopResponse, Object o, Exception e) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_FAILURE");
            if (e != null) {
                result.setErrorMsg("" + e.getMessage());
                LazadaLog.errorTagged(LogCategory.QAP, TAG, "mtop error" + e.getMessage());
            } else if (mtopResponse != null) {
                result.setErrorMsg(mtopResponse.getRetMsg());
                LazadaLog.errorTagged(LogCategory.QAP, TAG, "mtop error" + mtopResponse.getRetMsg());
            }
            mCallbackContext.onResponse(result);
        }
    }

    /**
     * Answers synchronously on the UI thread with a snapshot of the current LoginModule profile.
     * The result always carries QAP_SUCCESS, and any field the module lacks is put as whatever its
     * getter returns.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void userinfo(String param, CallbackContext callbackContext) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", LoginModule.getInstance().getUserId());
        jsonObject.put("user_nick", LoginModule.getInstance().getUserName());
        jsonObject.put("avatar", LoginModule.getInstance().getAvatarUrl());
        jsonObject.put("seller_id", LoginModule.getInstance().getRealSellerId());
        jsonObject.put("shop_name", LoginModule.getInstance().getShopName());
        jsonObject.put("login_email", LoginModule.getInstance().getLoginEmail());
        jsonObject.put("phone_num", LoginModule.getInstance().getPhone());
        jsonObject.put("seller_short_code", LoginModule.getInstance().getSellerShorCode());
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setData(jsonObject);
        bridgeResult.setErrorCode("QAP_SUCCESS");
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * The first matching branch wins. TextUtils.equals branches are case-sensitive, and
     * equalsIgnoreCase branches accept any case, so "SENDORDERS" reaches sendOrders but
     * "SELECTFILES" does not reach selectFiles. A name matching no branch and no registered action
     * gets no answer at all.
     */
    @Override
    public void caller(String paramString, final CallbackContext callbackContext) {
        CoreLog.debug(TAG,"caller params:"+paramString);
        final JSONObject param = JSONObject.parseObject(paramString);
        final String event = param.getString("event");
        LazadaLog.infoTagged(LogCategory.QAP,TAG,"caller："+event);
        final JSONObject biz = param.getJSONObject("biz");
        // Upload, preview and compress run even without an Activity, passing null to the module.
        // selectFiles, cropImage, getFileData and commonPrint instead answer QAP_FAILURE "sdk no
        // activity".
        if(TextUtils.equals(event,"uploadFilesToAliyunOSS")) {
            if(getRealContext() instanceof Activity){
                new UploadFileModule((Activity)getRealContext()).uploadFiles(biz,callbackContext);
            }else{
                new UploadFileModule(null).uploadFiles(biz,callbackContext);
            }

        } else if(TextUtils.equals(event,"selectFiles")){
            if(getRealContext() instanceof Activity){
                // The module is kept in a field so that onActivityResult can forward request codes
                // 100 and 200 to it.
                selectFiles = new SelectFilesModule((Activity)getRealContext(),callbackContext);
                selectFiles.handleAction(biz,callbackContext,saveRequest("selectFiles"));
            } else {
                BridgeResult result = new BridgeResult();
                result.setErrorMsg("sdk no activity");
                result.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(result);
            }
        } else if(TextUtils.equals(event,"previewFile")){
            if(getRealContext() instanceof Activity){
                new FilePreviewModule((Activity)getRealContext()).previewFile(biz,callbackContext);
            } else {
                new FilePreviewModule(null).previewFile(biz,callbackContext);
            }
        } else if(TextUtils.equals(event,"cropImage")){
            //裁剪图片
            if(getRealContext() instanceof Activity) {
                // Kept in a field because its result is routed back by the action name "cropImage"
                // under which the request code was saved.
                cropImage = new CropImageModule((Activity) getRealContext());
                cropImage.cropImage(biz, callbackContext, saveRequest("cropImage"));
            } else {
                BridgeResult result = new BridgeResult();
                result.setErrorMsg("sdk no activity");
                result.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(result);
            }
        } else if(TextUtils.equals(event, "compressImage")) {
            CompressImageModule compressImageModule = new CompressImageModule(null);
            compressImageModule.compressImage(biz, callbackContext);
        } else if(TextUtils.equals(event,"getFileData")){
            if(getRealContext() instanceof Activity){
                new GetFileDataModule((Activity)getRealContext()).getFileData(biz,callbackContext);
            } else {
                BridgeResult result = new BridgeResult();
                result.setErrorMsg("sdk no activity");
                result.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(result);
            }
        } else if(TextUtils.equals(event,"commonPrint")){
            //通用打印
            if(getRealContext() instanceof Activity) {
                new ModuleCommonPrint((Activity) getRealContext()).print(biz, callbackContext);
            } else {
                BridgeResult result = new BridgeResult();
                result.setErrorMsg("sdk no activity");
                result.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(result);
            }
        } else if(TextUtils.equals(event,"showDialog")) {
            // showDialog and hideDialog build or dismiss views, so they are posted to the main
            // thread. The bridge answer comes later from the posted work.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog(callbackContext,biz);
                }
            });

        } else if (TextUtils.equals(event,"hideDialog")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideDialog(callbackContext);
                }
            });
        } else if(TextUtils.equals(event,"updateQaCount")) {
            // Runs on the main thread and sends no bridge answer. A missing biz skips the update,
            // and a missing "count" passes null.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(biz != null) {
                        ModuleUpdateQaCount.getInstance().notifyQaCountUpdate(biz.getInteger("count"));
                    }
                }
            });
        } else if(TextUtils.equals(event,"getCountry")){
            // The configured country code is lowercased, for example "SG" becomes "sg".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("country", CountryConfig.getCountry().toLowerCase());
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setData(jsonObject);
            bridgeResult.setErrorCode("QAP_SUCCESS");
            callbackContext.onRequest(bridgeResult);
        } else if(TextUtils.equals(event,"getLanguageCode")){
            // The language code is a fixed "en", whatever the device or country settings are.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("languageCode", "en");
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setData(jsonObject);
            bridgeResult.setErrorCode("QAP_SUCCESS");
            callbackContext.onRequest(bridgeResult);
        } else if (TextUtils.equals(event,"updateTodo")) {
            // ignored
        } else if (TextUtils.equals(event,"todoComplete")) {
            // An empty typeId returns without any answer. When a main interface is available, the
            // id is sent over it; otherwise it is posted on the local event bus with type 10. A
            // RemoteException is only logged, and no bridge result is sent either way.
            String typeId = biz.getString("typeId");
            if(TextUtils.isEmpty(typeId)){
                return;
            }
            IMainInterface iMainInterface = QapInstance.getInstance().getMainInterface();
            if(iMainInterface != null) {
                try {
                    iMainInterface.sendTodoParams(typeId);
                } catch (RemoteException e) {
                    LazadaLog.error(TAG, "sendTodoParams failed! " + e.getMessage());
                }
            } else {
                LocalEventBus.getInstance().postString(10, typeId);
            }
        } else if(StringUtils2.equalsIgnoreCase(event,"sendOrders")){
            // Each of these events builds a new module per call and hands it the callback. The
            // module decides what answer the page receives.
            new SendOrdersModule2().sendOrders(callbackContext,biz);
        } else if(StringUtils2.equalsIgnoreCase(event,"sendProducts")) {
            new SendProductsModule().sendProducts(callbackContext,biz);
        } else if(StringUtils2.isEqual(event,"sendVouchers")) {
            new SendVouchersModule().sendVouchers(callbackContext,biz);
        } else if(StringUtils2.isEqual(event,"openConversation")){
            new SendOrdersModule().openChat(getRealContext(),callbackContext,biz);
        } else if(StringUtils2.equalsIgnoreCase(event,"openFeedback")){
            // Started for result with a saved request code. onActivityResult forwards the outcome
            // when the action name is "openFeedback" in any case.
            mOpenFeedback = new FeedbackModule(getRealContext(), callbackContext);
            mOpenFeedback.startForResult(saveRequest("openFeedback"));
        } else if (StringUtils2.isEqual(event, "modifyContainerLoading")) {
            // Posts the status string with type 7 on the local event bus, then answers success
            // with empty data.
            String status = biz.getString("status");
            LocalEventBus.getInstance().postString(7, status);
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_SUCCESS");
            result.setData("");
            callbackContext.onRequest(result);
        } else if (StringUtils2.equalsIgnoreCase(event, "socialShare")) {
            String shareLink = biz.getString("shareLink");
            // The share is launched from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // required. The resolveActivity check skips the launch when nothing can handle it. No
            // bridge answer is sent.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "share");
            intent.putExtra(Intent.EXTRA_TEXT, shareLink);
            Intent chooserIntent = Intent.createChooser(intent, "share");
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //Verify that intent will resolve to an activity
            if (chooserIntent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
                try {
                    AppContext.getContext().startActivity(chooserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(StringUtils2.equalsIgnoreCase(event,"secureParams")){
            // The params go to the main-process event bus as type 11, either directly or over
            // IMainInterface. Success is reported even when forwarding fails or no main interface
            // exists.
            String params = biz.getString("params");
            if(AppContext.isMainProcess()) {
                LocalEventBus.getInstance().postString(11, params);
            } else {
                try {
                    IMainInterface iMainInterface = QapInstance.getInstance().getMainInterface();
                    if(iMainInterface != null) {
                        iMainInterface.postString(11, params);
                    }
                } catch (Exception e) {
                    LazadaLog.errorTagged(LogCategory.QAP,TAG,"postString Fail："+e.getMessage());
                }
            }
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_SUCCESS");
            callbackContext.onRequest(result);
        } else if (StringUtils2.equalsIgnoreCase(event, "getActivityResource")) {
            BridgeResult result = new BridgeResult();
            // The skin config is loaded for the server time before it is read. An absent skin JSON
            // is returned as an empty string, never as null data.
            SkinManager.getInstance().loadSkinConfig(TimeUtils.getServerTime());
            Object data = SkinManager.getInstance().getSkinJson();
            result.setData(data == null ? "" : data);
            result.setErrorCode("QAP_SUCCESS");
            callbackContext.onRequest(result);
        } else if(StringUtils2.equalsIgnoreCase(event,"openNative")) {
            // Navigates through the app's router to the given URL from the application context and
            // sends no bridge answer.
            String url = biz.getString("url");
            Dragon.navigation(AppContext.getContext(),NavUri.get().url(url))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        } else if(StringUtils2.equalsIgnoreCase(event,"openApp")) {
            // A URL ending in "Activity" is treated as a full class name, and everything before
            // the last dot is used as the package. For example, "com.example.app.MainActivity"
            // uses package "com.example.app". Any other URL is treated as a package name and
            // launched only if it has a launch intent. No bridge answer is sent.
            String url = biz.getString("url");
            if(!TextUtils.isEmpty(url)) {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                if(url.endsWith("Activity")) {
                    int index = url.lastIndexOf(".");
                    Intent intent = new Intent();
                    intent.setClassName(url.substring(0, index), url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                } else {
                    Intent intent = packageManager.getLaunchIntentForPackage(url);
                    if (intent != null) {
                        AppContext.getContext().startActivity(intent);
                    }
                }
            } else {
                ToastUtils.showTextToast(AppContext.getContext(),"url is null");
            }
        } else if(StringUtils2.equalsIgnoreCase(event,"saveHtml")) {
            String htmlData = biz.getString("html");
            String url = biz.getString("url");
            // expireTime arrives in seconds and is stored in milliseconds, so 3600 becomes
            // 3,600,000. Caching happens only for webview callbacks, and it falls back to the
            // page's own URL when none is given. No bridge answer is sent.
            long expireTime = biz.getLongValue("expireTime") * 1000L;
            if(callbackContext instanceof com.taobao.qianniu.qap.bridge.webview.WebViewCallbackContext) {
                String targetUrl = TextUtils.isEmpty(url) ? ((com.taobao.qianniu.qap.bridge.webview.WebViewCallbackContext) callbackContext).getUrl() : url;
                com.taobao.qianniu.qap.QAPContext.getInstance().getWebResourceAdapter().putCache(targetUrl, htmlData, expireTime);
            }
        } else if (StringUtils2.equalsIgnoreCase(event, "uploadFileToLazada")) {
            // Reading the file and encoding it as base64 runs on TaskExecutor, away from the
            // calling thread. The path is URI-decoded first, so "%20" becomes a space.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    //上传文件
                    String base64 = AttachmentFileUtil.readFileAsBase64(Uri.decode(biz.getString("localFile")));
                    if (StringUtils2.isEmpty(base64)) {
                        BridgeResult errorResult = new BridgeResult();
                        errorResult.setErrorMsg("file parse error");
                        errorResult.setErrorCode("QAP_FAILURE");
                        callbackContext.onResponse(errorResult);
                    } else {
                        // The upload re-enters mtop with a generated request, so it gets the same
                        // session id, the same error mapping and the same single auto-login retry
                        // as page-issued requests.
                        JSONObject mtopData = new JSONObject();
                        mtopData.put("api", "mtop.lazada.lsms.image.upload");
                        mtopData.put("v", "1.0");
                        mtopData.put("ecode", "0");
                        mtopData.put("post", "1");
                        mtopData.put("timeout", "50000");
                        JSONObject params = new JSONObject();
                        params.put("base64", base64);
                        mtopData.put("param", params);
                        QianNiuApi.this.mtop(mtopData.toJSONString(), callbackContext);
                    }
                }
            }, "uploadFileToLazada");
        } else if (StringUtils2.equalsIgnoreCase(event, "flutterCrashReport")) {
            // Always throws. The outer exception carries msg, and its cause carries the reported
            // stacktrace text. The failure propagates to whatever invoked caller, and no bridge
            // result is sent.
            String msg = biz.getString("msg");
            String stacktrace = biz.getString("stacktrace");
            RuntimeException e = new RuntimeException(stacktrace);
            throw new RuntimeException(msg, e);
        } else {
            // Registered actions get a new instance per call. An async action receives a saved
            // request code and is kept in apiCallbackMap until onActivityResult delivers its
            // result. Reflection failures are only logged at debug level, leaving the callback
            // unanswered.
            Class<? extends BridgeAction> apiClazz = apiCallerExternalMap.get(event);
            if(apiClazz != null) {
                try {
                    BridgeAction action = (BridgeAction)apiClazz.newInstance();
                    if(action.isAsync()) {
                        int requestCode = saveRequest(event);
                        action.setRequestCode(requestCode);
                        apiCallbackMap.put(action.requestCode, action);
                    }
                    action.execute(callbackContext, getRealContext(), biz);
                } catch (InstantiationException e) {
                    QapLogUtils.debug(TAG, "caller: " + e);
                } catch (IllegalAccessException ex) {
                    QapLogUtils.debug(TAG, "caller: " + ex);
                }
            }
        }
    }

    /**
     * Dismisses the dialog only if it is still showing, but clears the reference in both cases.
     * Success is always reported, even when no dialog existed.
     */
    private void hideDialog(CallbackContext callbackContext) {
        if(mCurrentDialog!=null&&mCurrentDialog.isShowing()){
            mCurrentDialog.dismiss();
            mCurrentDialog = null;
        } else if(mCurrentDialog!=null) {
            mCurrentDialog = null;
        }
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorMsg("success");
        bridgeResult.setErrorCode("QAP_SUCCESS");
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * While a dialog is showing, a new request is answered with success and the message "dialog
     * already showing", and the existing dialog is kept. Only non-empty title, content and button
     * texts are applied, so a request without button texts builds a dialog with no buttons.
     */
    private void showDialog(final CallbackContext callbackContext, final JSONObject biz) {
        if(mCurrentDialog!=null&&mCurrentDialog.isShowing()) {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorMsg("dialog already showing");
            bridgeResult.setErrorCode("QAP_SUCCESS");
            callbackContext.onRequest(bridgeResult);
            return;
        }
        String title = biz.getString("title");
        String content = biz.getString("content");
        String confirm = biz.getString("confirm");
        String cancel = biz.getString("cancel");

        DialogImp.DialogBuilder dialogBuilder = new DialogImp.DialogBuilder();
        if(title != null && !TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        if(content != null && !TextUtils.isEmpty(content)) {
            dialogBuilder.setContent(content);
        }

        // Both buttons share this listener, and each press answers the same callback through
        // onRequest. Confirm dismisses the dialog here; the cancel handler here does not dismiss
        // it.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                BridgeResult bridgeResult = new BridgeResult();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event", "onConfirm");
                bridgeResult.setData(jsonObject);
                bridgeResult.setErrorCode("QAP_SUCCESS");
                callbackContext.onRequest(bridgeResult);
            }

            @Override
            public void onCancel(DialogImp dialog) {
                BridgeResult bridgeResult = new BridgeResult();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event", "onCancel");
                bridgeResult.setData(jsonObject);
                bridgeResult.setErrorCode("QAP_SUCCESS");
                callbackContext.onRequest(bridgeResult);
            }
        };
        if(confirm != null && !TextUtils.isEmpty(confirm)) {
            dialogBuilder.setConfirmButton(confirm,listener);
        }
        if(cancel != null && !TextUtils.isEmpty(cancel)) {
            dialogBuilder.setCancelButton(cancel,listener);
        }

        mCurrentDialog = dialogBuilder.build(getRealContext());
        // The dialog cannot be closed by an outside touch. The back key reports onCancel,
        // dismisses the dialog, and returns true so the default back handling does not also run.
        // Other keys pass through.
        mCurrentDialog.setCanceledOnTouchOutside(false);
        mCurrentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    BridgeResult bridgeResult = new BridgeResult();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("event", "onCancel");
                    bridgeResult.setData(jsonObject);
                    bridgeResult.setErrorCode("QAP_SUCCESS");
                    callbackContext.onRequest(bridgeResult);
                    mCurrentDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        mCurrentDialog.show();
    }

    /**
     * 扫一扫
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void scan(String paramString, CallbackContext callbackContext) {
        // Works only when the real context is an Activity; otherwise no answer is sent. The scan
        // result returns to onActivityResult under the action name "scan" that is saved here.
        if(getRealContext() instanceof Activity){
            com.google.zxing.integration.android.IntentIntegrator
                    integrator = new com.google.zxing.integration.android.IntentIntegrator((Activity)getRealContext());
            integrator.setCaptureActivity(QapCaptureActivity.class);
            integrator.setRequestCode(saveRequest("scan")).initiateScan();
        }
    }

    @Override
    public void onDestroy() {
        // Only selectFiles is dropped before the base class cleanup. cropImage, mOpenFeedback and
        // the dialog keep their references.
        if(selectFiles!=null){
            selectFiles = null;
        }
        super.onDestroy();
    }

    /**
     * Results are checked in this order: "scan" by action name, request codes 100 or 200 to
     * selectFiles, "cropImage" by name, "openFeedback" by name, and code 300 to videoRecord.
     * Anything else goes to a stored async external action, which is removed after one delivery.
     * The base class handles the result afterwards in every case.
     */
    @Override
    public void onActivityResult(CallbackContext callbackContext, String action, int requestCode, int resultCode, Intent intent) {
        if("scan".equals(action)) {
            BridgeResult result = new BridgeResult();
            if (resultCode == Activity.RESULT_OK) {
                // A successful scan returns the text processed by AppUtils.stripJdySceneParam
                // together with the barcode format. A blank format becomes "OTHER".
                final String contents = intent.getStringExtra("SCAN_RESULT");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", AppUtils.stripJdySceneParam(contents));
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                if (!FeatureSwitch.isNotBlank(format)) {
                    format = "OTHER";
                }
                jsonObject.put("type", format);
                result.setData(jsonObject);
                callbackContext.onRequest(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result.setErrorCode("QAP_CANCELED");
                result.setErrorMsg(AppContext.getContext().getString(AppResources.ModuleStrings.operator_canceled));
                callbackContext.onResponse(result);
            } else {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("{activityResultCode:" + resultCode + " }");
                callbackContext.onResponse(result);
            }
        } else if((requestCode == 100 || requestCode == 200) && selectFiles != null) {
                selectFiles.onActivityResult(requestCode,resultCode,intent);
        } else if(TextUtils.equals("cropImage",action) && cropImage != null) {
            cropImage.onActivityResult(requestCode,resultCode,intent);
        } else if(StringUtils2.equalsIgnoreCase(action, "openFeedback")) {
            mOpenFeedback.onActivityResult(requestCode, resultCode, intent);
        } else if(requestCode == 300 && videoRecord != null) {
            videoRecord.onActivityResult(requestCode, resultCode, intent);
        } else {
            BridgeAction action1 = apiCallbackMap.get(requestCode);
            if(action1 != null) {
                action1.onActivityResult(callbackContext, requestCode, intent);
                apiCallbackMap.remove(requestCode);
            }
        }
        super.onActivityResult(callbackContext, action, requestCode, resultCode, intent);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void dialog(String paramString, CallbackContext callbackContext) {
        JSONObject.parseObject(paramString);
    }

    /**
     * A later registration of the same name replaces the earlier one. Registration is static, so
     * it applies to every instance. Names already handled by a built-in branch in caller never
     * reach the map; registering "getCountry", for example, has no effect.
     */
    public static void registerExternalJsApi(String api, Class<? extends BridgeAction> action) {
        if(apiCallerExternalMap != null) {
            apiCallerExternalMap.put(api, action);
        }
    }

    /**
     * Removes only the name-to-class mapping. Async actions already waiting in apiCallbackMap
     * still receive their results.
     */
    public static void unregisterExternalApi(String api) {
        if(apiCallerExternalMap != null) {
            apiCallerExternalMap.remove(api);
        }
    }
}
