/*
 * Turns an asynchronous permission check into the synchronous answer onValidate must return. The
 * calling thread blocks on a one-count CountDownLatch while the subclass's dispatch runs on
 * AsyncTask.THREAD_POOL_EXECUTOR. dispatch receives an anonymous BaseApiRequest whose handle and
 * fail callbacks write into the shared ValidateResult and release the latch. An exception from
 * dispatch or a 60-second timeout also ends the wait.
 */
package com.taobao.windmill.bundle.wopc;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.analyzer.TraceHelper;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.wopc.core.ApiRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * API调用前的权限校验，同步等待异步校验的结果
 */
public abstract class ApiProcessor implements WMLAPIValidateProcessor {
    /**
     * 执行API的请求
     *
     * @param request 请求上下文
     */
    protected abstract void dispatch(BaseApiRequest request);

    @Override
    public ValidateResult onValidate(final Context context, final String appKey, String namespace, String method, String api, String params) {

        // Preset to invalid with TIME_OUT_ERROR, so if neither callback runs before the wait ends,
        // the caller receives this timeout error.
        final ValidateResult result = new ValidateResult();
        result.valid = false;
        Map<String, Object> error = new HashMap<>();
        error.put("code", "TIME_OUT_ERROR");
        error.put("message", "操作超时，请重试！");
        result.errorInfo = error;

        //处理同步转异步的问题
        final CountDownLatch latch = new CountDownLatch(1);
        // 构造上下文
        final BaseApiRequest request = new BaseApiRequest(appKey) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void handle(ApiRequest apiRequest) {
                // valid is written before countDown so the thread waiting in await sees it; the
                // debug log is written after the release and can run after onValidate has already
                // returned.
                result.valid = true;
                latch.countDown();

                JSONObject info = new JSONObject();
                info.put("name", namespace+"."+method);
                info.put("message", "权限阶段校验完成");
                Analyzer.AnalyzerLogger.logDebugEvent(TraceHelper.getLogId(getContext()), "authorize", "API_AUTH", LogLevel2.SUCCESS, info);
            }

            @Override
            public void fail(String code, String errorMsg) {
                // All fields are replaced before countDown, so the waiting thread returns the
                // detector's code and message instead of the preset timeout.
                result.valid = false;
                Map<String, Object> error = new HashMap<>();
                error.put("code", code);
                error.put("message", errorMsg);
                result.errorInfo = error;
                latch.countDown();
            }
        };

        request.namespace = namespace;
        request.method = method;
        // Missing or unparsable params become an empty object rather than rejecting the call.
        if (!TextUtils.isEmpty(params)) {
            try {
                request.params = JSON.parseObject(params);
            } catch (Exception e) {
                request.params = new JSONObject();
            }
        } else {
            request.params = new JSONObject();
        }

        // The wopc namespace is answered valid at once, with _app_key added to params, without
        // dispatching or waiting on the latch.
        if ("wopc".equals(namespace)) {
            //wopc 模块不做参数校验，参数补充appKey
            request.params.put("_app_key", appKey);
            result.valid = true;
            result.paramsJson = JSON.toJSONString(request.params);
            return result;
        }
        //发起api请求
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                try{
                    dispatch(request);
                }catch (Exception e){
                    LogUtil2.e("[WindmillProcessor]", appKey + " onValidate error ", e);
                    synchronized (result) {
                        result.notify();
                    }
                    latch.countDown();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The boolean from await is ignored: on timeout or interruption the method falls through
        // and returns whatever result holds, normally the preset timeout error.
        try {
            //等待执行结果，阻塞一分钟
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil2.e("[WindmillProcessor]", appKey + "js thread wait error ", e);
        }

        // paramsJson is serialized after dispatch, so any change made to request.params during
        // dispatch is what the bridge receives.
        if (request.params != null) {
            result.paramsJson = JSON.toJSONString(request.params);
        }

        return result;
    }
}
