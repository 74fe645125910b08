/*
 * Builds an image message. setOssKey, setWidth and setHeight go into the content map that build()
 * serializes to JSON, with width and height boxed as numbers. The three URL setters go into
 * localData instead, which reaches the message as a plain map and stays out of templateData. Data
 * type and card type are both 3.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import android.support.annotation.NonNull;

public class ImageMessageBuilder extends BaseMessageBuilder<ImageMessageBuilder> {


    public ImageMessageBuilder setOssKey(@NonNull String osskey){
        contentMap.put("osskey", osskey);
        return this;
    }

    public ImageMessageBuilder setWidth(int width){
        contentMap.put("width", width);
        return this;
    }

    public ImageMessageBuilder setHeight(int height){
        contentMap.put("height", height);
        return this;
    }


    public ImageMessageBuilder setLocalUrl(String localUrl){
        localData.put("localUrl", localUrl);
        return this;
    }

    public ImageMessageBuilder setRealImageUrl(String realImageUrl){
        localData.put("realImageUrl", realImageUrl);
        return this;
    }

    public ImageMessageBuilder setRealBigImageUrl(String realBigImageUrl){
        localData.put("realBigImageUrl", realBigImageUrl);
        return this;
    }

    @Override
    protected int getMessageDataType() {
        return 3;
    }

    @Override
    protected int getCardType() {
        return 3;
    }
}
