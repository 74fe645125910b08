/*
 * Stand-in for the message SDK's AccountQueryDTO (no registry serves it): the key of an account lookup.
 */
package com.taobao.message.profile.datasource.dataobject;

public class AccountQueryDTO {
    public final int accountType;
    public final String accountId;

    public AccountQueryDTO(int accountType, String accountId) {
        this.accountType = accountType;
        this.accountId = accountId;
    }
}
