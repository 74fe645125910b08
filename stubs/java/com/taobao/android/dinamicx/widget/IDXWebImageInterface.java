/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): how templates load network images. */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface IDXWebImageInterface {
    ImageView buildView(Context context);

    void setImage(ImageView imageView, String url, DXImageWidgetNode.b_2 options);
}
