/*
 * Implements dispatch by choosing a detector for the request's namespace and checking its license
 * with WopcAuthEngine.checkLicense. A failed check calls fail with the engine's code and message.
 * A passed check runs the detector's onAfterAuth, then either calls handle directly or, when the
 * result requires authorization, hands the request and scope to WopcAuthEngine.authorize.
 */
package com.taobao.windmill.bundle.wopc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.analyzer.TraceHelper;
import com.taobao.windmill.bundle.wopc.detector.DetectorFactory;
import com.taobao.windmill.bundle.wopc.core.BaseDetector;

/**
 * API的鉴权处理
 */
public class AuthProcessor extends ApiProcessor {

    @Override
    protected void dispatch(BaseApiRequest request) {

        BaseDetector detector = DetectorFactory.create(request.namespace, request);

        WopcAuthEngine.AuthResult result = WopcAuthEngine.checkLicense(detector.getLicense(request),
                null, request);
        //校验通过
        if (result.success) {

            JSONObject info = new JSONObject();
            info.put("name", request.getApi());
            info.put("message", "权限阶段API鉴权成功");
            Analyzer.AnalyzerLogger.logEvent(TraceHelper.getLogId(request.getContext()), "authorize", "API_AUTH", LogLevel2.SUCCESS, info);

            // Set before onAfterAuth, so the detector already sees whether authorization is
            // required.
            request.needOpenAppKey = result.auth;
            //后处理
            detector.onAfterAuth(request);
            //校验通过且需要授权
            if (result.auth) {
                WopcAuthEngine.authorize(request, result.scope, false);
            } else {
                // The request is passed as its own ApiRequest argument; in ApiProcessor, handle
                // marks the validation passed and releases the waiting onValidate.
                request.handle(request);
            }
        } else {
            //校验不通过
            request.fail(result.errorCode, result.errorMsg);

            // fail runs before the error event is logged, so the waiting caller is released first.
            JSONObject info = new JSONObject();
            info.put("name", request.getApi());
            info.put("message", "权限阶段API鉴权成功");
            Analyzer.AnalyzerLogger.logEvent(TraceHelper.getLogId(request.getContext()), "authorize", result.logTag, LogLevel2.ERROR,
                    result.errorCode, result.errorMsg,info);

        }

    }
}
