/*
 * Stand-in for the message SDK's AccountDatasource (no registry serves it): chat accounts of one identity: fetched with the app's getUserAccountInfo API (request accountType, accountId; reply data is the account's profile) and kept for local lookups.
 */
package com.taobao.message.profile.datasource;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.network.RemoteApi;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountDatasource {
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    public AccountDatasource(String identifier) {
    }

    public List<Account> getAccountsWithQueryDTOLocal(List<AccountQueryDTO> queries, CallContext callContext) {
        List<Account> list = new ArrayList<>();
        for (AccountQueryDTO q : queries) {
            Account a = accounts.get(q.accountType + "_" + q.accountId);
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    public void getAccount(final int accountType, final String accountId, final GetResultListener<Account, Void> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("accountType", accountType);
        data.put("accountId", accountId);
        boolean sent = RemoteApi.request("get_account_api_key", data, new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject reply) {
                if (!success || reply == null) {
                    listener.onError(retCode, "get account failed", null);
                    return;
                }
                Account account = new Account(accountType, accountId, reply.toJSONString());
                accounts.put(accountType + "_" + accountId, account);
                listener.onSuccess(account, null);
            }
        });
        if (!sent) {
            listener.onError("-1", "account api not registered", null);
        }
    }
}
