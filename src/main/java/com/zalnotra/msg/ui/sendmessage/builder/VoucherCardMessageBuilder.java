/*
 * Builds a card message by putting title, desc, period, iconUrl, discount, discountUnit,
 * voucherId, sellerId and cardType into the content map under keys of the same names. build()
 * serializes that map with data type 10008 and card type 10005.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import android.support.annotation.NonNull;

public class VoucherCardMessageBuilder extends BaseMessageBuilder<VoucherCardMessageBuilder> {


    public VoucherCardMessageBuilder setTitle(@NonNull String title){
        contentMap.put("title",title);
        return this;
    }

    public VoucherCardMessageBuilder setDesc(@NonNull String desc){
        contentMap.put("desc", desc);
        return this;
    }

    public VoucherCardMessageBuilder setPeriod(@NonNull String period){
        contentMap.put("period", period);
        return this;
    }

    public VoucherCardMessageBuilder setIconUrl(@NonNull String iconUrl){
        contentMap.put("iconUrl", iconUrl);
        return this;
    }

    public VoucherCardMessageBuilder setDiscount(String discount){
        contentMap.put("discount", discount);
        return this;
    }

    public VoucherCardMessageBuilder setDiscountUnit(String discountUnit){
        contentMap.put("discountUnit", discountUnit);
        return this;
    }

    public VoucherCardMessageBuilder setVoucherId(String voucherId){
        contentMap.put("voucherId", voucherId);
        return this;
    }

    public VoucherCardMessageBuilder setSellerId(String sellerId){
        contentMap.put("sellerId", sellerId);
        return this;
    }

    /**
     * Writes a cardType entry into the JSON template data; this is unrelated to getCardType(),
     * which fills the layout "card" entry with 10005.
     */
    public VoucherCardMessageBuilder setCardType(String cardType){
        contentMap.put("cardType", cardType);
        return this;
    }

    @Override
    protected int getMessageDataType() {
        return 10008;
    }

    @Override
    protected int getCardType() {
        return 10005;
    }
}
