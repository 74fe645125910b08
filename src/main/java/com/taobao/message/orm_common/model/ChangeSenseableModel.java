package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * Base of the stored models whose changes the message store watches. A subclass restores its
 * fields from a bag of changed values; the base holds none.
 */
public class ChangeSenseableModel {
    public void restoreSenseableData(Map<String, Object> bag) {
    }
}
