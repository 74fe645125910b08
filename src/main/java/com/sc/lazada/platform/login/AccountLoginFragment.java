package com.sc.lazada.platform.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.UserLoginServiceImpl;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.sellercenter.taiwan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own page inside the login SDK (route "login_page", set with
 * setFullyCustomizeLoginFragment): account and password, signed in through the SDK's password
 * login. The SDK saves the session and broadcasts the result; this page then closes.
 */
public class AccountLoginFragment extends BaseFragment {

    private EditText mAccount;
    private EditText mPassword;
    private TextView mError;
    private View mSubmit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_login, container, false);
        mAccount = (EditText) view.findViewById(R.id.account_login_account);
        mPassword = (EditText) view.findViewById(R.id.account_login_password);
        mError = (TextView) view.findViewById(R.id.account_login_error);
        mSubmit = view.findViewById(R.id.account_login_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    private void login() {
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.lazada_login_accountpasswordcannotempty));
            return;
        }
        mError.setVisibility(View.GONE);
        mSubmit.setEnabled(false);
        LoginParam param = new LoginParam();
        param.loginAccount = account;
        param.loginPassword = password;
        UserLoginServiceImpl.getInstance().pwdLogin(param, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                LoginReturnData data = (LoginReturnData) response.returnValue;
                if (data == null || data.sid == null) {
                    onError(null, response);
                    return;
                }
                if (data.email == null) {
                    data.email = mAccount.getText().toString().trim();
                }
                Map<String, String> type = new HashMap<>();
                type.put("loginType", "pwdLogin");
                LoginDataHelper.processLoginReturnData(true, data, type);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onSystemError(String element, RpcResponse response) {
                onError(element, response);
            }

            @Override
            public void onError(String element, RpcResponse response) {
                if (mSubmit != null) {
                    mSubmit.setEnabled(true);
                }
                if (!isAdded()) {
                    return;
                }
                showError(getString(R.string.account_login_failed,
                        response == null || response.message == null ? "" : response.message));
            }
        });
    }

    private void showError(String message) {
        if (mError == null || !isAdded()) {
            return;
        }
        mError.setText(message);
        mError.setVisibility(View.VISIBLE);
    }
}
