/*
 * Builds a card message from string fields: title, price, oldPrice, discount, iconUrl, itemId,
 * skuId and actionUrl. Each one goes into the content map under its own key, and build()
 * serializes that map with data type 10006 and card type 10003.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import android.support.annotation.NonNull;

public class ProductCardMessageBuilder extends BaseMessageBuilder<ProductCardMessageBuilder> {


    public ProductCardMessageBuilder setTitle(@NonNull String title){
        contentMap.put("title", title);
        return this;
    }


    /**
     * Prices and the discount are stored as the exact strings given, with no number parsing or
     * formatting, so any currency symbol or separator must already be in the text.
     */
    public ProductCardMessageBuilder setPrice(@NonNull String price){
        contentMap.put("price", price);
        return this;
    }

    public ProductCardMessageBuilder setOldPrice(@NonNull String oldPrice){
        contentMap.put("oldPrice", oldPrice);
        return this;
    }

    public ProductCardMessageBuilder setDiscount(@NonNull String discount){
        contentMap.put("discount", discount);
        return this;
    }

    public ProductCardMessageBuilder setIconUrl(@NonNull String iconUrl){
        contentMap.put("iconUrl", iconUrl);
        return this;
    }


    public ProductCardMessageBuilder setItemId(@NonNull String itemId){
        contentMap.put("itemId", itemId);
        return this;
    }

    public ProductCardMessageBuilder setSkuId(@NonNull String skuId){
        contentMap.put("skuId", skuId);
        return this;
    }

    public ProductCardMessageBuilder setActionUrl(@NonNull String actionUrl){
        contentMap.put("actionUrl", actionUrl);
        return this;
    }

    /**
     * build() writes 10006 to messageDataType and, through getCardType, "10003" under the layout
     * "card" key.
     */
    @Override
    protected int getMessageDataType() {
        return 10006;
    }

    @Override
    protected int getCardType() {
        return 10003;
    }
}
