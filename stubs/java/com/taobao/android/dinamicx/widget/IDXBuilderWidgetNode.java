/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): builds a new widget node of one kind (the node builders a render context holds, by kind id). */
package com.taobao.android.dinamicx.widget;

import android.content.Context;

public interface IDXBuilderWidgetNode {
    DXWidgetNode build(Context context);
}
