/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the data a view is bound to, its parent's data and its sub data. */
package com.taobao.android.dinamic.model;

public class DataContext {
    public Object data;
    public Object parentData;
    public Object subData;

    public Object getSubData() {
        return subData;
    }
}
