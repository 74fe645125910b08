/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): what loading a picture tells when it ends. */
package com.taobao.android.pissarro.adaptive.image;

public interface ImageLoaderListener {
    void onSuccess(LoadedImage image);

    void onFailure();
}
