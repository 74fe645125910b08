/*
 * Stand-in for the message SDK's PictureChooser (no registry serves it): lets the user pick a picture and reports the saved copy.
 */
package com.taobao.message.opensdk.media.image;

import java.util.List;

public interface PictureChooser {
    void doChoosePicture(String path, OnChooseImageListener listener);

    interface OnChooseImageListener {
        void onChooseImageFinish(List<ImageInfo> images);
    }
}
