package com.taobao.message.orm_common.model;

/**
 * Base of the stored models whose changes the message store watches.
 */
public class ChangeSenseableModel {
}
