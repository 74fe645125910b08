package com.taobao.qianniu.qap.app.weex.upload.image;

/**
 * File extensions uploaded under the image rule.
 */
public interface IImageFileRule {
    String[] extensions = {"png", "jpg", "jpeg", "gif", "bmp", "webp"};
}
