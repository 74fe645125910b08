package com.taobao.message.orm_common.model;

/**
 * A stored mixed-inbox row (table "mix_inbox").
 */
public class MixInboxModel {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
