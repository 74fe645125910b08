package com.taobao.message.orm_common.model;

/**
 * A stored account row (table "account").
 */
public class AccountModel {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
