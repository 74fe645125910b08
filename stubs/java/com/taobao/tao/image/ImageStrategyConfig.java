/*
 * Stand-in for the image strategy library's config under its real name (com.taobao.tao.image; no
 * registry serves it): the builder keeps each setting the image-loader adapter sets, and build()
 * gives the config holding them. Nothing here rewrites image URLs.
 */
package com.taobao.tao.image;

import com.taobao.tao.imageurl.ImageUrlStrategy;

public class ImageStrategyConfig {

    public enum SizeLimitType {
        WIDTH_LIMIT, HEIGHT_LIMIT, ALL_LIMIT
    }

    public final boolean bitmapCacheEnabled;
    public final int maxWidth;
    public final int maxHeight;
    public final ImageUrlStrategy.UrlOption urlOption;
    public final boolean progressiveEnabled;
    public final SizeLimitType sizeLimitType;
    public final boolean lowQualityEnabled;
    public final boolean smallImageEnabled;
    public final boolean fadeInEnabled;
    public final boolean animationEnabled;
    public final boolean retryEnabled;
    public final ImageUrlStrategy.DecodeStrategy decodeStrategy;

    private ImageStrategyConfig(Builder b) {
        bitmapCacheEnabled = b.bitmapCacheEnabled;
        maxWidth = b.maxWidth;
        maxHeight = b.maxHeight;
        urlOption = b.urlOption;
        progressiveEnabled = b.progressiveEnabled;
        sizeLimitType = b.sizeLimitType;
        lowQualityEnabled = b.lowQualityEnabled;
        smallImageEnabled = b.smallImageEnabled;
        fadeInEnabled = b.fadeInEnabled;
        animationEnabled = b.animationEnabled;
        retryEnabled = b.retryEnabled;
        decodeStrategy = b.decodeStrategy;
    }

    public static class Builder {
        private boolean bitmapCacheEnabled = true;
        private int maxWidth;
        private int maxHeight;
        private ImageUrlStrategy.UrlOption urlOption;
        private boolean progressiveEnabled;
        private SizeLimitType sizeLimitType = SizeLimitType.ALL_LIMIT;
        private boolean lowQualityEnabled;
        private boolean smallImageEnabled;
        private boolean fadeInEnabled;
        private boolean animationEnabled = true;
        private boolean retryEnabled;
        private ImageUrlStrategy.DecodeStrategy decodeStrategy;

        public Builder setBitmapCacheEnabled(boolean enabled) {
            bitmapCacheEnabled = enabled;
            return this;
        }

        public Builder setMaxWidth(int width) {
            maxWidth = width;
            return this;
        }

        public Builder setMaxHeight(int height) {
            maxHeight = height;
            return this;
        }

        public Builder setUrlOption(ImageUrlStrategy.UrlOption option) {
            urlOption = option;
            return this;
        }

        public Builder setProgressiveEnabled(boolean enabled) {
            progressiveEnabled = enabled;
            return this;
        }

        public Builder setSizeLimitType(SizeLimitType type) {
            sizeLimitType = type;
            return this;
        }

        public Builder setLowQualityEnabled(boolean enabled) {
            lowQualityEnabled = enabled;
            return this;
        }

        public Builder setSmallImageEnabled(boolean enabled) {
            smallImageEnabled = enabled;
            return this;
        }

        public Builder setFadeInEnabled(boolean enabled) {
            fadeInEnabled = enabled;
            return this;
        }

        public Builder setAnimationEnabled(boolean enabled) {
            animationEnabled = enabled;
            return this;
        }

        public Builder setRetryEnabled(boolean enabled) {
            retryEnabled = enabled;
            return this;
        }

        public Builder setDecodeStrategy(ImageUrlStrategy.DecodeStrategy strategy) {
            decodeStrategy = strategy;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
