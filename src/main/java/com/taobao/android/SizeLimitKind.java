package com.taobao.android;

/**
 * Which sides of an image the size limit applies to; the names match the image strategy's
 * SizeLimitType.
 */
public enum SizeLimitKind {
    WIDTH_LIMIT, HEIGHT_LIMIT, ALL_LIMIT
}
