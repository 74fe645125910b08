/*
 * Stand-in for the message SDK's Camera (no registry serves it): takes a picture and reports the saved file.
 */
package com.taobao.message.opensdk.media.image;

public interface Camera {
    void doTakePhoto(String path, OnCaptureImageListener listener);

    interface OnCaptureImageListener {
        void onCaptureImageSaveFinish(ImageInfo imageInfo);

        void onCaptureImageSaveError();
    }
}
