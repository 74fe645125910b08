/*
 * Runs a payment from JavaScript. tradePay checks login and the order string, stores the invoke
 * context in a field, registers a one-shot local broadcast receiver and then starts the payment
 * activity with an intent limited to this app's package. When a success or failure action arrives,
 * handleAlipayResult maps the result code to a message and answers the stored context. It may also
 * send a cash_desk_pay_result_action broadcast. The fields context, userService and needSid are
 * shared by every step, so a second tradePay before a result arrives overwrites the first call's
 * context.
 */
package com.taobao.windmill.api.basic.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLUserService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayBridge extends BridgeModule {

    private final String TAG = "AlipayBridge";
    private static final String PAY_USER_ID = "payerUserId";
    private static final String CREATE_LIVE_CONNECTION = "create_live_connection";
    private static final String MSP_PRE_LOAD = "msp_pre_load";
    private static final String PAY_URL = "payurl";
    private static final String CALLBACK_URL = "callback_url";
    private static final String BIZ_TYPE = "biz_type";
    private static final String SHARE_PAY_DATA = "sharepayData";
    private static final String AMOUNT = "amount";
    private static final String SHARE_APP = "share_pp";
    /**
     * Action of the intent that starts payment. The next two actions are the only ones the
     * receiver listens for.
     */
    private static final String ALIPAY_ACTION = "com.alipay.mobilepay.android";
    private static final String ALIPAY_PAY_RESULT_SUCESS_ACTION = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    private static final String ALIPAY_PAY_RESULT_FAILED_ACTION = "com.alipay.android.app.pay.ACTION_PAY_FAILED";

    private static final String ALIPAY_SIGN_STR = "order_info";
    private static final String RESULT_INTENT_KEY = "cashDeskResult";
    private static final String DAIFU_USER_ID = "daifuUserId";


    private JSONObject querys;
    /**
     * Set by each tradePay call. The receiver and the helper methods answer against it.
     */
    private JSInvokeContext context;
    private IWMLUserService userService;
    /**
     * Reset on every tradePay call: read from "needSid", or true when that key is absent.
     */
    private boolean needSid = true;

    /**
     * Starts a payment from "orderStr" in the param map and answers the JavaScript call once a pay
     * result broadcast arrives.
     */
    @JSBridgeMethod
    public void tradePay(Map<String, String> param, JSInvokeContext jsInvokeContext) {

        // For an empty map or a missing context, the method only logs and returns. Neither success
        // nor fail is sent.
        if(param.size() == 0 || jsInvokeContext == null || jsInvokeContext.getContext() == null) {
            Log.e(TAG,":param error");
            return;
        }
        Map<String, Object> failResult = new HashMap<>();
        this.userService = WMLServiceManager.getService(IWMLUserService.class);
        // With no user service registered, the login check is skipped, and a needed sid is later
        // sent as an empty string.
        if (null != userService) {
            if(!userService.isLogin()) {
                failResult.put("msg", "Please login, warning from windmill tradePay API.");
                jsInvokeContext.finish(BridgeResult.NOT_SUPPORTED, failResult);
                return;
            }
        }

        this.context = jsInvokeContext;
        // All values are strings, so optBoolean reads "needSid" from its text. "false" gives
        // false, and text that is neither true nor false also gives false.
        JSONObject query = new JSONObject(param);

        String signStr = query.optString("orderStr");
        if (query.has("needSid")) {
            needSid = query.optBoolean("needSid");
        } else {
            needSid = true; // by default
        }
        // An empty or missing orderStr fails with code "-1", and the message echoes the value.
        if(TextUtils.isEmpty(signStr)) {
            failResult.put("code", "-1");
            failResult.put("msg", "order is:" + signStr);
            jsInvokeContext.fail(failResult);
            return;
        }

        // The receiver is registered before the activity starts, so a result broadcast cannot
        // arrive before anyone is listening.
        registerAlipayBroadcast();
        simplePay(signStr);
    }


    private void registerAlipayBroadcast() {
        final LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(context.getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ALIPAY_PAY_RESULT_SUCESS_ACTION);
        filter.addAction(ALIPAY_PAY_RESULT_FAILED_ACTION);

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters on the first broadcast, so each receiver handles exactly one result.
                localBroadcastManager.unregisterReceiver(this);

                // An intent without an action gives false. The call then fails with an empty map,
                // after an error broadcast.
                if(!handleAlipayResult(intent)) {
                    notifyPayResult(AlipayConstants.RESULT_TYPE_ERROR, AlipayConstants.ERROR_ALIPAY_CALLBACK_RESULT);
                    AlipayBridge.this.context.fail(new HashMap<String, Object>());
                }
            }

        };
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

    }

    private void simplePay(String signStr) {
        Intent intent = new Intent();
        // Limits the intent to this app's own package, so the pay action must be handled inside
        // this app.
        intent.setPackage(context.getContext().getPackageName());
        intent.setAction(ALIPAY_ACTION);
        intent.putExtra(ALIPAY_SIGN_STR, (signStr == null ? "" : signStr));
        intent.putExtra(CREATE_LIVE_CONNECTION, true);
        intent.putExtra(MSP_PRE_LOAD, true);
        intent.putExtra(CALLBACK_URL, "http://orders.example/list.htm?OrderListType=total_orders");
        // When needSid is set, attaches extend_params JSON of the form
        // {"user_token_type":"tbsid","user_token":sid}.
        if (needSid) {
            JSONObject extendParams = new JSONObject();
            try {
                extendParams.put("user_token_type", "tbsid");
                extendParams.put("user_token", this.userService == null ? "" : this.userService.getSid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("extend_params", extendParams.toString());
        }
        payWithAlipay(intent);
    }

    private void payWithAlipay(Intent intent) {
        intent.putExtra("_wml_task_adjustment", true);
        context.getContext().startActivity(intent);
    }

    /**
     * Returns true only if it answered the stored context, which happens for the two pay result
     * actions.
     */
    private boolean handleAlipayResult(Intent intent) {
        if(intent == null) {
            return false;
        }
        String action = intent.getAction();
        if(action == null) {
            return false;
        }
        AlipayResult result = new AlipayResult(intent);
        Map<String, Object> resultDone = new HashMap<>();
        // The result code is exposed under both "resultCode" and "code".
        resultDone.put("resultCode", result.code);
        resultDone.put("code", result.code);

        boolean isGetResult = false;
        if(TextUtils.equals(action, ALIPAY_PAY_RESULT_SUCESS_ACTION)) {
            //9000
            if("9000".equals(result.code) && result.result != null){
                String resultStr = result.result;
                try {
                    JSONObject resJson = new JSONObject(resultStr);
                    if(!resJson.optBoolean("isJumpUrl")){//已支付完成，跳转url
                        notifyPayResult(AlipayConstants.RESULT_TYPE_JUMP_FAILED, AlipayConstants.FAIL_JUMP_OTHER_URL, null, resultStr);
                        context.success(resultDone);
                        return true;
                    }else{
                        String jumpMsg = "支付成功";
                        resultDone.put("msg", jumpMsg);
                    }
                }catch(Exception ex) {
                    //fall into success process
                    Log.e(TAG, " error occur:" + ex.getMessage());
                }

            }else if("8000".equals(result.code)){
                // 8000 adds a still-processing message. Any other code on the success action gets
                // no message.
                String jumpMsg = "正在处理中";
                resultDone.put("msg", jumpMsg);
            }
            // Every success action ends in context.success, whatever the code.
            isGetResult = true;
            context.success(resultDone);
        }
        else if(TextUtils.equals(action, ALIPAY_PAY_RESULT_FAILED_ACTION)) {
            // The failure action also answers with success, not fail, so JavaScript must read
            // "code". 6001, 4000, 6002 and 6004 get messages, and other codes get none.
            if("6001".equals(result.code)){
                //cancel
                String cancelMsg = "取消支付";
                resultDone.put("msg", cancelMsg);
            }else if("4000".equals(result.code)){
                String failMsg = "支付订单失败";
                resultDone.put("msg", failMsg);
            }else if("6002".equals(result.code)){
                String failMsg = "网络连接出错";
                resultDone.put("msg", failMsg);
            }else if("6004".equals(result.code)){
                String failMsg = "未知支付结果";
                resultDone.put("msg", failMsg);
            }
            isGetResult = true;
            context.success(resultDone);
        }

        return isGetResult;
    }

    /**
     * Shortcut with no next URL and no extra parameters.
     */
    private void notifyPayResult(int resultType, String resultMsg) {
        notifyPayResult(resultType, resultMsg, null, null);
    }

    /**
     * Sends the result on the application-wide local broadcast manager, under
     * cash_desk_pay_result_action. Every caller in this class passes a null nextUrl.
     */
    private void notifyPayResult(int resultType, String resultMsg, String nextUrl, String moreParams){
        Intent it = new Intent();
        it.setAction("cash_desk_pay_result_action");
        it.putExtra("resultType", resultType);
        it.putExtra("resultMsg", resultMsg);
        it.putExtra("nextUrl", nextUrl);
        it.putExtra("moreParams", moreParams);
        LocalBroadcastManager.getInstance(WMLEnv.getApplication()).sendBroadcast(it);
    }

}
