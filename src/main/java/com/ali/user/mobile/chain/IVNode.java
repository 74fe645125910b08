/*
 * Handles two identity-verification bridge actions from a web page. "passIVToken" reports the IV
 * token and scene from the URL at once as a success broadcast and closes the page.
 * "consumeIVToken" sends the token, with the user id and scene from the intent, to the verify
 * service, and the RPC callback later broadcasts success or failure and closes the page. Every
 * other URL goes to next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.verify.impl.VerifyServiceImpl;
import com.ali.user.mobile.verify.model.VerifyParam;
import com.ali.user.mobile.verify.model.VerifyTokenConsumedResponse;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;
import java.util.Map;

public class IVNode extends WebNode{
    @Override
    public boolean handle(final Activity webActivity, String pageName, String url, WebNode next) {

        Uri uri = Uri.parse(url);
        Bundle bundle = BundleUtil.serialBundle(uri.getQuery());
        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");
        String actionName = !TextUtils.isEmpty(_ap_action) ? _ap_action : action;

        if (WebChain.checkWebviewBridge(url) && TextUtils.equals("passIVToken", actionName)) {
                String userTrackString = "LoginH5_passIVToken";
                String ivToken, scene;
                UserTrackAdapter.sendUT(pageName, userTrackString);
                ivToken = bundle.getString("havana_iv_token");
                scene = bundle.getString("scene");
                // The map carries the token and scene to broadcast receivers; either value is null
                // when it is absent from the query.
                final Map<String, String> sessionMap = new HashMap<>();
                sessionMap.put("token", ivToken);
                sessionMap.put("scene", scene);
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_SUCCESS, false, 0, "", sessionMap);
                // The page closes right after the broadcast, so the outcome leaves this node only
                // through that broadcast.
                webActivity.finish();
                return true;
        }

        if (WebChain.checkWebviewBridge(url) && TextUtils.equals("consumeIVToken", actionName)) {
            String ivToken;
            VerifyParam verifyParam = new VerifyParam();
            // Without an intent, userId and actionType are not assigned here, and the request
            // still goes out.
            if (webActivity.getIntent() != null) {
                verifyParam.userId = webActivity.getIntent()
                        .getStringExtra("USERID");
                verifyParam.actionType = webActivity.getIntent()
                        .getStringExtra("IV_SCENE");

            }
            ivToken = bundle.getString("havana_iv_token");
            verifyParam.ivToken = ivToken;
            verifyParam.fromSite = DataProviderFactory.getDataProvider()
                    .getSite();
            goConsumeIV(webActivity, verifyParam);
            // Returns true before the RPC finishes; the activity is finished later from the
            // callback, not here.
            return true;
        }

        return next.handle(webActivity, pageName, url, next);
    }

    /**
     * Asks the verify service to consume the token without a login session and maps each outcome
     * to a broadcast. Every callback path ends by finishing webActivity, which is why that
     * parameter is final and captured by the anonymous callback.
     */
    void goConsumeIV(final Activity webActivity, VerifyParam verifyParam) {

        VerifyServiceImpl mVerifyService = (VerifyServiceImpl) VerifyServiceImpl.getInstance();
        mVerifyService.goNonLoginConsume(
                verifyParam, new RpcRequestCallback() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {

                        VerifyTokenConsumedResponse actionTokenConsumerResponse = (VerifyTokenConsumedResponse) rpcResponse;
                        // A null response is reported as a failure with code -1 and message
                        // RET_NULL.
                        if (actionTokenConsumerResponse == null) {
                            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -1, "RET_NULL", null);
                            webActivity.finish();
                            return;
                        }

                        // Any code other than 3000 is forwarded to listeners with the server's own
                        // code and message.
                        if (actionTokenConsumerResponse.code != 3000) {
                            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, actionTokenConsumerResponse.code, actionTokenConsumerResponse.message, null);
                            webActivity.finish();
                            return;
                        }
                        // Code 3000: token consumed; send the success broadcast and finish
                        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_SUCCESS);
                        webActivity.finish();
                    }

                    @Override
                    public void onSystemError(RpcResponse rpcResponse) {
                        // System errors are reported exactly like ordinary errors.
                        onError(rpcResponse);
                    }

                    @Override
                    public void onError(RpcResponse rpcResponse) {
                        // Uses the response's own code and message when it is a
                        // VerifyTokenConsumedResponse; otherwise, including a null response, falls
                        // back to code -1 with an empty message.
                        if (rpcResponse instanceof VerifyTokenConsumedResponse) {
                            VerifyTokenConsumedResponse response = (VerifyTokenConsumedResponse) rpcResponse;
                            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, response.code, response.message, null);
                        } else {
                            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -1, "", null);
                        }
                        webActivity.finish();
                    }
                });
    }
}
