/*
 * Drives the global registration screens: each public method shows loading on the bound
 * GlobalRegisterFormView, issues one call through the GlobalRegisterComponent singleton, and
 * routes the asynchronous RpcResponse back to view callbacks by its actionType. verify,
 * verifyEmail and register share one outcome mapping: SUCCESS with a returnValue goes to
 * onRegisterSuccess, SAME_PERSON (verify flows only) to onSamePersion, H5 with a URL to onH5, and
 * anything else to onRegisterFail. Their error callbacks all go through the private
 * onRegisterFail. sendSMS and sendEmailCode instead report code delivery, a machine-verification
 * request or H5 navigation. Every callback checks that the view is non-null and active before
 * using it, because onDestory clears mViewer while responses may still arrive.
 */
package com.ali.user.mobile.register.presenter;

import android.text.TextUtils;

import com.ali.user.mobile.base.BasePresenter;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.data.GlobalRegisterComponent;
import com.ali.user.mobile.data.model.RegisterUserProfileInfo;
import com.ali.user.mobile.data.model.SmsApplyResponse;
import com.ali.user.mobile.data.model.SmsApplyResult;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.OceanRegisterParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.register.OceanRegisterResponseData;
import com.ali.user.mobile.register.OceanRegisterResult;
import com.ali.user.mobile.register.ui.GlobalRegisterFormView;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册Presenter层
 */
public class RegisterPresenter implements BasePresenter {
    private static final String TAG = MobileRegisterPresenter.class.getSimpleName();
    /**
     * The view being driven; onDestory sets it to null, so every callback re-checks it before use.
     */
    private GlobalRegisterFormView mViewer;

    public GlobalRegisterFormView getViewer() {
        return mViewer;
    }

    /**
     * Pending callbacks read this field rather than a captured copy, so replacing the view
     * redirects responses already in flight.
     */
    public void setViewer(GlobalRegisterFormView mViewer) {
        this.mViewer = mViewer;
    }

    public RegisterPresenter(GlobalRegisterFormView viewer) {
        this.mViewer = viewer;

    }

    /**
     * 检验
     */
    public void verify(final RegistParam optionsParam, final OceanRegisterParam param) {
        // Loading is shown before the call, and each callback path that finds the view still
        // active dismisses it.
        mViewer.showLoading();
        // Both parameters are final so the callback can read param.thirdType and param.mobileNum
        // when the response arrives.
        GlobalRegisterComponent.getInstance().verify(optionsParam, param, new RpcRequestCallback() {
            @Override
            public void onSuccess(final RpcResponse rpcResponse) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();
                // The check is repeated after dismissLoading so nothing below runs on a view that
                // became null or inactive in the meantime.
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                // Suffix for the monitor point: a thirdType of "x" yields "Register_Result_x",
                // while a null or empty thirdType yields plain "Register_Result".
                String spmSuffix = TextUtils.isEmpty(param.thirdType) ? "" : "_" + param.thirdType;
                // The cast assumes the verify call delivers an OceanRegisterResponseData; a null
                // response skips every branch and goes straight to the failure report.
                OceanRegisterResponseData responseData = (OceanRegisterResponseData) rpcResponse;
                if (responseData != null) {
                    // SUCCESS without a returnValue still sends the tracking event but then ends
                    // in onRegisterFail below.
                    if ("SUCCESS".equals(rpcResponse.actionType)) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("result", "T");
                        extraMap.put("is_success", "T");
                        UserTrackAdapter.sendUT("Page_MobileReg", "VerifyResult", extraMap);
                        if (responseData.returnValue != null) {
                            mViewer.onRegisterSuccess(responseData.returnValue.continueLoginToken);
                            return;
                        }
                    }else if (TextUtils.equals("SAME_PERSON",rpcResponse.actionType)){
                        mViewer.onSamePersion(responseData.returnValue.continueLoginToken,param.mobileNum,"");
                        return;
                    } else if ("H5".equals(rpcResponse.actionType)) {
                        String h5url = responseData.returnValue.h5Url;
                        if (!TextUtils.isEmpty(h5url)) {
                            mViewer.onH5(h5url);
                            return;
                        }
                    }
                }

                // Reached for any unhandled actionType or incomplete payload: it commits a monitor
                // failure carrying the response code, then reports code 0 and an empty message
                // when rpcResponse is null.
                AppMonitorAdapter.commitFail("Page_Member_Register", "Register_Result" + spmSuffix, "0",(rpcResponse == null) ? "" : String.valueOf(rpcResponse.code));
                mViewer.onRegisterFail(rpcResponse == null ? 0 : rpcResponse.code, rpcResponse == null ? "" : rpcResponse.message);

            }

            @Override
            public void onSystemError(final RpcResponse rpcResponse) {
                // System errors and business errors take the same route through onRegisterFail.
                onRegisterFail(rpcResponse);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                onRegisterFail(rpcResponse);
            }
        });
    }

    /**
     * 邮箱注册验证
     */
    public void verifyEmail(final RegistParam optionsParam, final OceanRegisterParam param) {
        // Same outcome mapping as verify, but tracked under the email registration page and keyed
        // by param.email.
        mViewer.showLoading();
        GlobalRegisterComponent.getInstance().verifyEmailCode(optionsParam, param, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                String spmSuffix = TextUtils.isEmpty(param.thirdType) ? "" : "_" + param.thirdType;
                OceanRegisterResponseData responseData = (OceanRegisterResponseData) rpcResponse;
                if (responseData != null) {
                    if ("SUCCESS".equals(rpcResponse.actionType)) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("result", "T");
                        extraMap.put("is_success", "T");
                        UserTrackAdapter.sendUT("Page_EmailReg", "VerifyResult", extraMap);
                        if (responseData.returnValue != null) {
                            mViewer.onRegisterSuccess(responseData.returnValue.continueLoginToken);
                            return;
                        }
                    }else if (TextUtils.equals("SAME_PERSON",rpcResponse.actionType)){
                        mViewer.onSamePersion(responseData.returnValue.continueLoginToken,"",param.email);
                        return;
                    } else if ("H5".equals(rpcResponse.actionType)) {
                        String h5url = responseData.returnValue.h5Url;
                        if (!TextUtils.isEmpty(h5url)) {
                            mViewer.onH5(h5url);
                            return;
                        }
                    }
                }

                // Unlike verify, no AppMonitorAdapter failure is committed before reporting the
                // failure here.
                mViewer.onRegisterFail(rpcResponse == null ? 0 : rpcResponse.code, rpcResponse == null ? "" : rpcResponse.message);
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                onRegisterFail(rpcResponse);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                onRegisterFail(rpcResponse);
            }
        });
    }

    /**
     * 注册失败
     */
    private void onRegisterFail(RpcResponse rpcResponse) {
        // Shared error path: it ignores the response once the view is gone, otherwise dismisses
        // loading and forwards code and message, defaulting to 0 and an empty string for a null
        // response.
        if (mViewer == null || !mViewer.isActive()) {
            return;
        }
        mViewer.dismissLoading();
        // Re-checked after dismissLoading, as in the success handlers.
        if (mViewer != null && mViewer.isActive()) {
            mViewer.onRegisterFail(rpcResponse == null ? 0 : rpcResponse.code, rpcResponse == null ? "" : rpcResponse.message);
        }
    }

    /**
     * 注册操作
     */
    public void register(RegisterUserProfileInfo param) {
        // Final profile submission; unlike the verify flows there is no SAME_PERSON branch, so
        // that action type ends in onRegisterFail.
        mViewer.showLoading();
        GlobalRegisterComponent.getInstance().register(param, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }

                OceanRegisterResponseData responseData = (OceanRegisterResponseData) rpcResponse;
                if (responseData != null) {
                    if ("SUCCESS".equals(rpcResponse.actionType)) {
                        // Tracking and the NOTIFY_REGISTER_SUCCESS broadcast happen only when
                        // returnValue is present, and both happen before the view receives the
                        // continue-login token.
                        if (responseData.returnValue != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("is_success", "T");
                            map.put("result", "T");
                            UserTrackAdapter.sendUT("Page_RegProfile", "Register_Result", map);
                            //发送注册成功广播
                            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_REGISTER_SUCCESS);
                            mViewer.onRegisterSuccess(responseData.returnValue.continueLoginToken);
                            return;
                        }

                    } else if ("H5".equals(rpcResponse.actionType)) {
                        // As in verify, an H5 action with an empty URL falls through to the failure path.
                        String h5url = responseData.returnValue.h5Url;
                        if (!TextUtils.isEmpty(h5url)) {
                            mViewer.onH5(h5url);
                            return;
                        }
                    }
                }
                // Covers a null response, a SUCCESS without returnValue, an empty H5 URL and any
                // other action type.
                mViewer.onRegisterFail(rpcResponse == null ? 0 : rpcResponse.code, rpcResponse == null ? "" : rpcResponse.message);
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                onRegisterFail(rpcResponse);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                onRegisterFail(rpcResponse);
            }
        });
    }

    /**
     * 发送短信
     */
    public void sendSMS(OceanRegisterParam param) {
        // Unlike the register flows, a successful response with an unmatched outcome produces no
        // view callback at all, leaving the screen with loading dismissed and nothing else.
        mViewer.showLoading();

        GlobalRegisterComponent.getInstance().sendSMS(param, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();

                // The tracking map is allocated up front and filled only by whichever branch
                // fires.
                Map<String, String> extMap = new HashMap<>();

                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                // response is dereferenced without a null check here, so onSuccess must receive a
                // non-null SmsApplyResponse.
                if (TextUtils.equals(response.actionType, "SUCCESS")) {
                    //成功了，预期短信收到
                    SmsApplyResult returnValue = ((SmsApplyResponse) response).returnValue;
                    if (returnValue != null) {
                        // Both flags are compared with the string "true"; when neither matches, no
                        // event is tracked and the view is not told anything.
                        if (TextUtils.equals("true", returnValue.sendSmsResult)) {
                            extMap.put("is_success", "T");
                            extMap.put("result", "T");
                            UserTrackAdapter.sendUT("Page_MobileReg", "Send_Msg_Result", extMap);
                            mViewer.onSendSMSSuccess(60000);
                        } else if (TextUtils.equals("true", returnValue.needMachineVerify)) {
                            extMap.put("is_success", "F");
                            extMap.put("result", "ShowSlideCheck");
                            // A machine-verification requirement is tracked as a failure with
                            // result ShowSlideCheck before the view is asked to verify.
                            UserTrackAdapter.sendUT("Page_MobileReg", "Send_Msg_Result", extMap);
                            mViewer.onNeedVerification("", 1001);
                        }
                    }

                } else if (TextUtils.equals(response.actionType, "H5")) {
                    //跳转h5页面
                    SmsApplyResult returnValue = ((SmsApplyResponse) response).returnValue;

                    // The H5 target opens through NavigatorManager in a web view on the view's
                    // activity, rather than through onH5 as in the register flows; an empty URL
                    // does nothing.
                    if (!TextUtils.isEmpty(returnValue.h5Url)) {
                        String weexUrl = returnValue.h5Url;
                        NavigatorManager.getInstance().navToWebViewPage(mViewer.getBaseActivity(), weexUrl, null, null);
                    }
                }
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();
                Map<String, String> extMap = new HashMap<>();
                extMap.put("result", "F");
                extMap.put("is_success", "F");
                // Failure tracking adds the response message, or an empty string for a null
                // response, as an extra argument; onSystemError and onError behave identically.
                UserTrackAdapter.sendUT("Page_MobileReg", "Send_Msg_Result", rpcResponse == null ? "" : rpcResponse.message, extMap);
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                // The raw response, which may be null, goes to the view so it can choose how to
                // present the failure.
                mViewer.onSMSSendFail(rpcResponse);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();
                Map<String, String> extMap = new HashMap<>();
                extMap.put("result", "F");
                extMap.put("is_success", "F");
                UserTrackAdapter.sendUT("Page_MobileReg", "Send_Msg_Result", rpcResponse == null ? "" : rpcResponse.message, extMap);
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.onSMSSendFail(rpcResponse);
            }
        });
    }

    /**
     * 邮箱注册发送验证码
     */
    public void sendEmailCode(OceanRegisterParam param) {
        // Mirrors sendSMS, differing only in the RPC call and the Page_EmailReg tracking page; the
        // result fields keep their SMS names.
        mViewer.showLoading();

        GlobalRegisterComponent.getInstance().sendEmailCode(param, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();

                Map<String, String> extMap = new HashMap<>();

                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                if (TextUtils.equals(response.actionType, "SUCCESS")) {
                    //成功了，邮箱验证码发送
                    SmsApplyResult returnValue = ((SmsApplyResponse) response).returnValue;
                    if (returnValue != null) {
                        if (TextUtils.equals("true", returnValue.sendSmsResult)) {
                            extMap.put("is_success", "T");
                            extMap.put("result", "T");
                            UserTrackAdapter.sendUT("Page_EmailReg", "Send_Msg_Result", extMap);
                            // Email codes reuse the SMS success callback with the same 60000
                            // argument.
                            mViewer.onSendSMSSuccess(60000);
                        } else if (TextUtils.equals("true", returnValue.needMachineVerify)) {
                            extMap.put("is_success", "F");
                            extMap.put("result", "ShowSlideCheck");
                            UserTrackAdapter.sendUT("Page_EmailReg", "Send_Msg_Result", extMap);
                            mViewer.onNeedVerification("", 1001);
                        }
                    }

                } else if (TextUtils.equals(response.actionType, "H5")) {
                    //跳转h5页面
                    SmsApplyResult returnValue = ((SmsApplyResponse) response).returnValue;

                    // As in sendSMS, the H5 case navigates to the web view directly and ignores an
                    // empty URL.
                    if (!TextUtils.isEmpty(returnValue.h5Url)) {
                        String weexUrl = returnValue.h5Url;
                        NavigatorManager.getInstance().navToWebViewPage(mViewer.getBaseActivity(), weexUrl, null, null);
                    }
                }
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();
                Map<String, String> extMap = new HashMap<>();
                extMap.put("result", "F");
                extMap.put("is_success", "F");
                // Failures are tracked under the email page, with the same null handling of the
                // message as sendSMS.
                UserTrackAdapter.sendUT("Page_EmailReg", "Send_Msg_Result", rpcResponse == null ? "" : rpcResponse.message, extMap);
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.onSMSSendFail(rpcResponse);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.dismissLoading();
                Map<String, String> extMap = new HashMap<>();
                extMap.put("result", "F");
                extMap.put("is_success", "F");
                UserTrackAdapter.sendUT("Page_EmailReg", "Send_Msg_Result", rpcResponse == null ? "" : rpcResponse.message, extMap);
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                mViewer.onSMSSendFail(rpcResponse);
            }
        });
    }




    /**
     * Nothing happens on start; requests begin only when one of the public methods is called.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onDestory() {
        // Clearing the view makes pending callbacks return early at their null checks instead of
        // updating a destroyed screen.
        this.mViewer = null;
    }
}
