package com.sc.lazada.order.protocol;

import java.util.ArrayList;

/**
 * A sub-tab or filter entry of the order list, filled by fastjson. children are the filters of a
 * sub-tab; paramName is the request parameter a filter sets to its key.
 */
public class DataSource {
    private String text;
    private String key;
    private String paramName;
    private ArrayList<DataSource> children;
    public String tab;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public ArrayList<DataSource> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<DataSource> children) {
        this.children = children;
    }
}
