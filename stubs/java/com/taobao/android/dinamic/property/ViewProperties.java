/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the properties a template gives one view: its
 * type, fixed values, data expressions and sub data expressions. */
package com.taobao.android.dinamic.property;

import java.util.HashMap;
import java.util.Map;

public class ViewProperties {
    public String viewType;
    public Map<String, Object> fixedProperties = new HashMap<>();
    public Map<String, String> dataProperties = new HashMap<>();
    public Map<String, String> subDataProperties = new HashMap<>();
}
