/*
 * Base client that builds one Mtop request at construction and runs it synchronously with execute.
 * The constructor fills an MtopRequest from the params, creates the business object from the Mtop
 * instance supplied by IWMLMtopService, sets the ORIGINALJSON type and the biz value, then passes
 * it to configRemoteBusiness. execute calls the buildOpenApiBusiness hook, sends the request and
 * turns the response into an AppResult in buildResponse, which hands the body text to the subclass
 * parsers.
 */
package com.taobao.windmill.bundle.network;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.a_2;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLMtopService;

import java.io.Serializable;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public abstract class SyncMtopRequestClient<E extends RequestParams, T extends Serializable> {
    private static final String TAG = "SyncMtopRequestClient";
    protected E mParams;
    protected a_2 mMtopBusiness;

    public SyncMtopRequestClient(E params) {
        // Must be assigned before configMtopRequest, which reads mParams. That method and
        // getApiName/getApiVersion run inside this constructor, before any subclass fields are
        // initialised, so overrides must not depend on them.
        mParams = params;

        MtopRequest mtopRequest = new MtopRequest();
        configMtopRequest(mtopRequest);

        Mtop mtopInstance = WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance("");

        mMtopBusiness = a_2.a(
                mtopInstance,
                mtopRequest, mtopInstance.aAm().ttid);

        // business api协议信息
        mMtopBusiness.a(JsonTypeEnum.ORIGINALJSON);
        mMtopBusiness.uE(WMLServiceManager.getService(IWMLMtopService.class).getMtopBiz(""));

        configRemoteBusiness(mMtopBusiness);
    }

    /**
     * Mtop接口请求方法
     */
    public IWMLAppService.AppResult<T> execute() {
        // Returns null only when no business object exists. Any exception becomes a failed result
        // whose error code and message are both the exception message.
        if (mMtopBusiness != null) {
            try {
                this.buildOpenApiBusiness(mMtopBusiness);
                MtopResponse response = mMtopBusiness.ajX();

                return this.buildResponse(response);
            }catch (Exception e){
                LogUtil2.e(TAG,"execute error",e);

                IWMLAppService.AppResult<T> appResult = new IWMLAppService.AppResult<T>();
                appResult.success = false;
                appResult.errorCode = e.getMessage();
                appResult.errorMsg = e.getMessage();
                return appResult;
            }
        }
        return null;
    }

    /**
     * Covers three cases. A null response gives the MTOP_RESPONSE_NULL code. A response with no
     * body copies its ret code and message with no data. Otherwise the body is decoded and parsed
     * as success or failure depending on isApiSuccess.
     */
    protected IWMLAppService.AppResult<T> buildResponse(MtopResponse response){
        IWMLAppService.AppResult<T> appResult = new IWMLAppService.AppResult<T>();

        if (response == null) {
            appResult.success = false;
            appResult.errorCode = "MTOP_RESPONSE_NULL";
            appResult.errorMsg = "网络请求异常";
            return appResult;
        }
        if(response.getBytedata() == null){
            LogUtil2.d("[mtop]","response data is null");
            appResult.success = false;
            appResult.errorCode = response.getRetCode();
            appResult.errorMsg = response.getRetMsg();
            return appResult;
        }
        // new String(byte[]) decodes with the platform default charset.
        String resp = new String(response.getBytedata());
        LogUtil2.d("[mtop]", "response data:" + resp);
        if (response.isApiSuccess()) {
            appResult.success = true;
            appResult.data = configSuccessResponse(resp);
        } else {
            appResult.success = false;
            appResult.errorCode = response.getRetCode();
            appResult.errorMsg = response.getRetMsg();
            // The ret code is passed along so subclasses overriding the two-argument variant can
            // parse by error code.
            appResult.data = configFailureResponse(response.getRetCode(),resp);
        }
        return appResult;
    }

    /**
     * 子类实现
     */
    protected abstract T configSuccessResponse(String data);

    protected abstract T configFailureResponse(String data);


    protected void buildOpenApiBusiness(a_2 mMtopBusiness) {

    }

    /**
     * 配置mtop请求
     */
    protected void configMtopRequest(MtopRequest request) {
        // The param map is serialised to a JSON string with fastjson. needEcode and needLogin
        // become the request's ecode and session requirements.
        request.setData(JSONObject.toJSONString(mParams.toParamMap()));
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        request.setNeedEcode(mParams.needEcode);
        request.setNeedSession(mParams.needLogin);
    }

    /**
     * 配置远程请求
     */
    protected void configRemoteBusiness(a_2 business) {
        business.nl(60);
    }

    /**
     * By default the error code is dropped and only the body goes to the single-argument parser.
     */
    protected T configFailureResponse(String errorCode, String data) {
        return configFailureResponse(data);
    }

    /**
     * 获取接口名称
     */
    protected abstract String getApiName();

    /**
     * 获取版本号
     */
    protected abstract String getApiVersion();
}
