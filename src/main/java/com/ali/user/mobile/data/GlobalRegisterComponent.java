/*
 * Builds and sends the overseas registration RPCs: sending SMS or email codes, verifying them,
 * registering by token, and looking up the user behind a register token. Each public method fills
 * a fresh RpcRequest with a fixed API name, version "1.0" and the data provider's site, and adds
 * JSON-encoded parameters. It then passes the request to RpcService.remoteBusiness along with the
 * response class that the callback receives. Every request carries clientInfo from
 * getRegisterMemberRequestBase, riskInfo from SecurityGuardManagerWraper and an extra map.
 */
package com.ali.user.mobile.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.data.model.RegisterUserProfileInfo;
import com.ali.user.mobile.data.model.SamePersionResponseData;
import com.ali.user.mobile.data.model.SmsApplyResponse;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.OceanRegisterParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.request.MemberRequestBase;
import com.ali.user.mobile.register.OceanRegisterResponseData;
import com.ali.user.mobile.register.model.RegisterRequestBase;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.LocaleUtil;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-request state; each call builds its own request, so one shared instance serves all
 * flows.
 */
public class GlobalRegisterComponent {

    private final String TAG = "login.RegisterComponent";

    /**
     * Private, so instances come only from getInstance.
     */
    private GlobalRegisterComponent() {

    }

    private static GlobalRegisterComponent mRegisterComponent;

    /**
     * Creates the instance on first use with double-checked locking on the class. The outer check
     * skips the lock once the instance is set, and the inner check stops two threads that both saw
     * null from each creating one.
     */
    public static GlobalRegisterComponent getInstance() {
        if (mRegisterComponent == null) {
            synchronized (GlobalRegisterComponent.class) {
                if (mRegisterComponent == null) {
                    mRegisterComponent = new GlobalRegisterComponent();
                }
            }
        }
        return mRegisterComponent;
    }

    /**
     * 发送海外注册验证码
     */
    public void sendSMS(OceanRegisterParam param, RpcRequestCallback rpcCallback) {

        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.API_NAME = "mtop.global.user.register.sdk.send.smscode";
        rpcRequest.VERSION = "1.0";
        rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();

        // clientInfo describes the app, SDK, device, site and locale, riskInfo carries security
        // data, and extra is sent as an empty JSON object here.
        rpcRequest.addParam("clientInfo", JSON.toJSONString(getRegisterMemberRequestBase()));
        // info is built by param.toSendOverSeaSMS and passed through JSON.toJSON, which yields a
        // JSON structure rather than the string the other parameters use.
        rpcRequest.addParam("info", JSON.toJSON(param.toSendOverSeaSMS()));
        rpcRequest.addParam("riskInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        rpcRequest.addParam("extra", JSON.toJSONString(new HashMap<String, String>()));

        RpcService rpcService = ServiceFactory.getService(RpcService.class);
        // The reply is parsed as SmsApplyResponse for rpcCallback.
        rpcService.remoteBusiness(rpcRequest, SmsApplyResponse.class, rpcCallback);
    }

    /**
     * 发送海外注册邮箱验证码
     */
    public void sendEmailCode(OceanRegisterParam param, RpcRequestCallback rpcCallback) {
        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.API_NAME = "mtop.global.user.register.sdk.send.emailcode";
        rpcRequest.VERSION = "1.0";
        rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();

        rpcRequest.addParam("clientInfo", JSON.toJSONString(getRegisterMemberRequestBase()));
        // Unlike sendSMS, the whole param is serialized as info, with no conversion method.
        rpcRequest.addParam("info", JSON.toJSON(param));
        rpcRequest.addParam("riskInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        rpcRequest.addParam("extra", JSON.toJSONString(new HashMap<String,String>()));
        RpcService rpcService = ServiceFactory.getService(RpcService.class);
        // Email sending shares SmsApplyResponse with sendSMS, so one callback type handles both.
        rpcService.remoteBusiness(rpcRequest, SmsApplyResponse.class, rpcCallback);
    }


    /**
     * 验证邮箱验证码
     */
    public void verifyEmailCode(RegistParam registParam, OceanRegisterParam oceanRegisterParam, RpcRequestCallback rpcRequestCallback) {

        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.API_NAME = "mtop.global.user.register.sdk.verify.emailcode";
        rpcRequest.VERSION = "1.0";
        rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();

        // oceanRegisterParam is dereferenced here, so it must be non-null, while registParam may
        // be null.
        rpcRequest.addParam("info", JSON.toJSONString(oceanRegisterParam.toInfo()));
        rpcRequest.addParam("riskInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        Map<String, String> map = new HashMap<String, String>();

        // When registParam.userSiteHere is set, clientInfo.site becomes registParam.registSite
        // instead of the provider's site, and a non-empty registerSiteString is sent as
        // extra.registerSite. requestSite itself stays the provider's site. With registParam null,
        // both defaults stand and extra is {}.
        RegisterRequestBase request = getRegisterMemberRequestBase();
        if (registParam != null) {
            if (registParam.userSiteHere) {
                request.site = registParam.registSite;
            }
            if (!TextUtils.isEmpty(registParam.registerSiteString)) {
                map.put("registerSite", registParam.registerSiteString);
            }
        }
        // clientInfo must be added after the override above, because it is serialized at this
        // point.
        rpcRequest.addParam("clientInfo", JSON.toJSONString(request));
        rpcRequest.addParam("extra", JSON.toJSONString(map));
        RpcService rpcService = ServiceFactory.getService(RpcService.class);
        // Verification replies are parsed as OceanRegisterResponseData, the same type register
        // uses.
        rpcService.remoteBusiness(rpcRequest, OceanRegisterResponseData.class, rpcRequestCallback);
    }

    /**
     * 验证海外验证码
     */
    public void verify(RegistParam registParam,
                       OceanRegisterParam oceanRegisterParam, RpcRequestCallback rpcRequestCallback) {

        // Follows the same steps as verifyEmailCode but uses the SMS verify API, so any change to
        // the site override belongs in both methods.
        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.API_NAME = "mtop.global.user.register.sdk.verify.smscode";
        rpcRequest.VERSION = "1.0";
        rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();
        rpcRequest.addParam("info", JSON.toJSONString(oceanRegisterParam.toInfo()));
        rpcRequest.addParam("riskInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        Map<String, String> map = new HashMap<String, String>();

        RegisterRequestBase request = getRegisterMemberRequestBase();
        if (registParam != null) {
            if (registParam.userSiteHere) {
                request.site = registParam.registSite;
            }
            if (!TextUtils.isEmpty(registParam.registerSiteString)) {
                map.put("registerSite", registParam.registerSiteString);
            }
        }
        rpcRequest.addParam("clientInfo", JSON.toJSONString(request));
        rpcRequest.addParam("extra", JSON.toJSONString(map));
        RpcService rpcService = ServiceFactory.getService(RpcService.class);
        rpcService.remoteBusiness(rpcRequest, OceanRegisterResponseData.class, rpcRequestCallback);
    }

    /**
     * 海外注册
     */
    public void register(RegisterUserProfileInfo userProfileInfo, RpcRequestCallback rpcRequestCallback) {

        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.global.user.register.sdk.registerByToken";
        request.VERSION = "1.0";
        request.requestSite = DataProviderFactory.getDataProvider().getSite();

        // The whole userProfileInfo is serialized as tokenInfo. Unlike the verify calls, no site
        // override or registerSite entry applies, so extra is always {}.
        request.addParam("tokenInfo", JSON.toJSONString(userProfileInfo));
        request.addParam("riskInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        Map<String, String> map = new HashMap<String, String>();
        request.addParam("clientInfo", JSON.toJSONString(getRegisterMemberRequestBase()));
        request.addParam("extra", JSON.toJSONString(map));

        RpcService rpcService = ServiceFactory.getService(RpcService.class);
        rpcService.remoteBusiness(request, OceanRegisterResponseData.class, rpcRequestCallback);
    }

    /**
     * 发送token获取相同person数据
     */
    public void fetchSamePersionData(String token, RpcRequestCallback rpcRequestCallback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.global.user.query.sdk.queryUserByRegisterToken";
        request.VERSION = "1.0";
        request.requestSite = DataProviderFactory.getDataProvider().getSite();

        Map<String, String> tokenInfo = new HashMap<String, String>();
        // tokenInfo is a two-key map with tokenType fixed to REGISTER_TO_LOGIN; a null token is
        // still stored under "token".
        tokenInfo.put("token", token);
        tokenInfo.put("tokenType", "REGISTER_TO_LOGIN");

        request.addParam("tokenInfo", JSON.toJSONString(tokenInfo));
        request.addParam("riskInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        Map<String, String> map = new HashMap<String, String>();
        request.addParam("clientInfo", JSON.toJSONString(getRegisterMemberRequestBase()));
        request.addParam("extra", JSON.toJSONString(map));

        RpcService rpcService = ServiceFactory.getService(RpcService.class);
        // The reply is parsed as SamePersionResponseData.
        rpcService.remoteBusiness(request, SamePersionResponseData.class, rpcRequestCallback);
    }

    /**
     * Builds a new clientInfo object on each call from the data provider (app key, TTID, site),
     * AppInfo (SDK version, UTDID) and the current locale. Callers can therefore change it, as the
     * verify methods do with site, without affecting other requests.
     */
    @NonNull
    private RegisterRequestBase getRegisterMemberRequestBase() {
        RegisterRequestBase request = new RegisterRequestBase();

        request.appName = DataProviderFactory.getDataProvider().getAppkey();
        request.sdkVersion = AppInfo.getInstance().getSdkVersion();
        request.ttid = DataProviderFactory.getDataProvider().getTTID();
        request.utdid = AppInfo.getInstance().getUtdid();
        request.site = DataProviderFactory.getDataProvider().getSite();
        request.locale = LocaleUtil.getLocale();
        return request;
    }

    /**
     * Fills the same six fields as getRegisterMemberRequestBase, but onto a MemberRequestBase
     * supplied by the caller.
     */
    private void buildBaseParams(MemberRequestBase request) {
        request.appName = DataProviderFactory.getDataProvider().getAppkey();
        request.sdkVersion = AppInfo.getInstance().getSdkVersion();
        request.ttid = DataProviderFactory.getDataProvider().getTTID();
        request.utdid = AppInfo.getInstance().getUtdid();
        request.site = DataProviderFactory.getDataProvider().getSite();
        request.locale = LocaleUtil.getLocale();
    }

}
