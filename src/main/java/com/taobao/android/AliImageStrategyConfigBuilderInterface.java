package com.taobao.android;

/**
 * Builds the image strategy config of an image load.
 */
public interface AliImageStrategyConfigBuilderInterface {
    AliImageStrategyConfigBuilderInterface setSizeLimitType(SizeLimitKind kind);

    Object build();
}
