/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): how a picture is shown: memory cache, target size, placeholder. */
package com.taobao.android.pissarro.adaptive.image;

public class ImageOptions {
    public final boolean cacheInMemory;
    public final int width;
    public final int height;
    public final int placeholder;

    private ImageOptions(ImageOptionsBuilder builder) {
        cacheInMemory = builder.cacheInMemory;
        width = builder.width;
        height = builder.height;
        placeholder = builder.placeholder;
    }

    public static class ImageOptionsBuilder {
        private boolean cacheInMemory;
        private int width;
        private int height;
        private int placeholder;

        public ImageOptionsBuilder cacheInMemory() {
            cacheInMemory = true;
            return this;
        }

        public ImageOptionsBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ImageOptionsBuilder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
