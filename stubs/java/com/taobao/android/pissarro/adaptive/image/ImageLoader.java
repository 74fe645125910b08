/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): the image loader a host plugs
 * into the picker (the mini-app container hands loading on to its image service). */
package com.taobao.android.pissarro.adaptive.image;

import android.widget.ImageView;

public interface ImageLoader {
    void display(String url, ImageOptions options, ImageView imageView);

    void display(String url, ImageOptions options, ImageLoaderListener listener);
}
