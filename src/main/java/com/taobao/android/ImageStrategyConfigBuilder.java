/*
 * Adapts a Taobao ImageStrategyConfig.Builder to AliImageStrategyConfigBuilderInterface. Each
 * setter forwards its value to the wrapped builder and returns this, so calls can be chained. All
 * state lives in that one builder, so settings add up across calls, and build returns whatever the
 * wrapped builder produces from them.
 */
package com.taobao.android;

public class ImageStrategyConfigBuilder implements AliImageStrategyConfigBuilderInterface {
    private final com.taobao.tao.image.ImageStrategyConfig.Builder builder;

    public ImageStrategyConfigBuilder(com.taobao.tao.image.ImageStrategyConfig.Builder builder) {
        this.builder = builder;
    }

    /**
     * Interface entry point for the size limit. It reuses setSizeLimitKind so both method names
     * convert the kind in exactly the same way.
     */
    @Override
    public AliImageStrategyConfigBuilderInterface setSizeLimitType(SizeLimitKind kind) {
        return setSizeLimitKind(kind);
    }

    public ImageStrategyConfigBuilder setBitmapCacheEnabled(boolean enabled) {
        builder.setBitmapCacheEnabled(enabled);
        return this;
    }

    public ImageStrategyConfigBuilder setMaxWidth(int width) {
        builder.setMaxWidth(width);
        return this;
    }

    public ImageStrategyConfigBuilder setMaxHeight(int height) {
        builder.setMaxHeight(height);
        return this;
    }

    public ImageStrategyConfigBuilder setUrlOption(com.taobao.tao.imageurl.ImageUrlStrategy.UrlOption option) {
        builder.setUrlOption(option);
        return this;
    }

    public ImageStrategyConfigBuilder setProgressiveEnabled(boolean enabled) {
        builder.setProgressiveEnabled(enabled);
        return this;
    }

    public ImageStrategyConfigBuilder setSizeLimitKind(SizeLimitKind kind) {
        // Converts by name: the kind's toString must exactly match a SizeLimitType constant, or
        // Enum.valueOf throws IllegalArgumentException. A null kind throws NullPointerException
        // before any conversion happens.
        builder.setSizeLimitType(com.taobao.tao.image.ImageStrategyConfig.SizeLimitType.valueOf(kind.toString()));
        return this;
    }

    public ImageStrategyConfigBuilder setLowQualityEnabled(boolean enabled) {
        builder.setLowQualityEnabled(enabled);
        return this;
    }

    public ImageStrategyConfigBuilder setSmallImageEnabled(boolean enabled) {
        builder.setSmallImageEnabled(enabled);
        return this;
    }

    public ImageStrategyConfigBuilder setFadeInEnabled(boolean enabled) {
        builder.setFadeInEnabled(enabled);
        return this;
    }

    public ImageStrategyConfigBuilder setAnimationEnabled(boolean enabled) {
        builder.setAnimationEnabled(enabled);
        return this;
    }

    public ImageStrategyConfigBuilder setRetryEnabled(boolean enabled) {
        builder.setRetryEnabled(enabled);
        return this;
    }

    public ImageStrategyConfigBuilder setDecodeStrategy(com.taobao.tao.imageurl.ImageUrlStrategy.DecodeStrategy strategy) {
        builder.setDecodeStrategy(strategy);
        return this;
    }

    /**
     * Returns the wrapped builder's result as a plain Object, so callers must cast it to the
     * config type they expect.
     */
    @Override
    public Object build() {
        return builder.build();
    }
}
