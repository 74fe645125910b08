// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the view side
// of RegisterPresenter, implemented by the app's SMS and e-mail register screens.
package com.ali.user.mobile.register.ui;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.rpc.RpcResponse;

import java.util.List;

public interface GlobalRegisterFormView {
    boolean isActive();

    BaseActivity getBaseActivity();

    void toast(String text, int duration);

    void showLoading();

    void dismissLoading();

    void onSendSMSSuccess(long millisecond);

    void onSMSSendFail(RpcResponse rpcResponse);

    void onNeedVerification(String h5Url, int requestCode);

    void onH5(String h5Url);

    void onRegisterSuccess(String token);

    void onRegisterFail(int code, String message);

    void onSamePersion(String token, String mobile, String email);

    void onGetRegion(List regions);

    void onNumAuthRegisterFail(RpcResponse rpcResponse);

    void onCheckAuthNumSuccess();

    void onCheckAuthNumFail();
}
