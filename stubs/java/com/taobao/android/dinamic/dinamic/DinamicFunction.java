/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the handler of one view type: sets a view's
 * evaluated attributes and binds its sub data. */
package com.taobao.android.dinamic.dinamic;

import android.view.View;

import com.taobao.android.dinamic.model.DataContext;

import java.util.ArrayList;
import java.util.Map;

public interface DinamicFunction {
    void setAttributes(View view, Map<String, Object> attrs, ArrayList<String> changedAttrs, DataContext dataContext);

    void bindSubData(View view, DataContext dataContext);
}
