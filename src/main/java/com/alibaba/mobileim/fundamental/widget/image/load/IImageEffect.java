package com.alibaba.mobileim.fundamental.widget.image.load;

/**
 * Marks an effect an image loader applies to a loaded picture (round corners, for example).
 */
public interface IImageEffect {
}
