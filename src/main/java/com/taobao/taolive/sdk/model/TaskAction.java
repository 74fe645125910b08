/*
 * Plain data holder with three string fields: type, value and actionType.
 */
package com.taobao.taolive.sdk.model;

public class TaskAction {
    public String type;
    public String value;
    public String actionType;
}
