/*
 * Stand-in for the message SDK's Account (no registry serves it): one chat account (type, id, and its profile data as a JSON string).
 */
package com.taobao.message.profile.datasource.dataobject;

public class Account {
    private int accountType;
    private String accountId;
    private String data;

    public Account(int accountType, String accountId, String data) {
        this.accountType = accountType;
        this.accountId = accountId;
        this.data = data;
    }

    public int getAccountType() { return accountType; }
    public String getAccountId() { return accountId; }
    public String getData() { return data; }
}
