/*
 * An image effect carrying the target width and height plus a corner radius, taken from the
 * constructor's size argument.
 */
package com.alibaba.mobileim.fundamental.widget.image.load;

/**
 * 圆角效果
 */
public class RoundCornerEffect implements IImageEffect {

    public int mTargetWidth;
    public int mTargetHeight;
    public int mRadius;

    public RoundCornerEffect(int w, int h, int size) {
        this.mTargetWidth = w;
        this.mTargetHeight = h;
        this.mRadius = size;
    }
}
