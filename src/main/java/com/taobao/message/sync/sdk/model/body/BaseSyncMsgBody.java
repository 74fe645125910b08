/*
 * Carries the identity a sync message belongs to (namespace, account id, account type) as plain
 * get/set properties; subclasses such as CommandSyncMsgBody add their own fields on top.
 */
package com.taobao.message.sync.sdk.model.body;

/**
 * The identity part of a sync message body.
 */
public class BaseSyncMsgBody {
    private int namespace;
    private String accountId;
    private int accountType;

    /**
     * Leaves every field at its default (0 or null), for code that fills the body through the
     * setters.
     */
    public BaseSyncMsgBody() {
    }

    /**
     * Sets all three identity fields at once.
     */
    public BaseSyncMsgBody(int namespace, String accountId, int accountType) {
        this.namespace = namespace;
        this.accountId = accountId;
        this.accountType = accountType;
    }

    public int getNamespace() { return namespace; }
    public void setNamespace(int namespace) { this.namespace = namespace; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public int getAccountType() { return accountType; }
    public void setAccountType(int accountType) { this.accountType = accountType; }
}
