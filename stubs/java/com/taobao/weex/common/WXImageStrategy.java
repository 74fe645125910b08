/* Stand-in for the Weex engine's image strategy. */
package com.taobao.weex.common;

public class WXImageStrategy {
    public boolean isClipping;
    public boolean isSharpen;
    public int blurRadius;
    public String placeHolder;
    public String instanceId;
    private ImageListener listener;

    public interface ImageListener {
        void onImageFinish(String url, android.widget.ImageView imageView, boolean result, java.util.Map extra);
    }

    public ImageListener getImageListener() {
        return listener;
    }

    public void setImageListener(ImageListener listener) {
        this.listener = listener;
    }
}
