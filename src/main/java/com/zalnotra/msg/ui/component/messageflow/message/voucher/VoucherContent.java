/*
 * Holds a voucher card's thirteen fields as plain strings and converts them to and from a
 * string-keyed map. toMap writes each field under a key equal to its field name, and fromMap reads
 * those same thirteen keys back with a String cast. A map produced by toMap therefore restores the
 * same field values when passed to fromMap on another instance.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VoucherContent implements RichMessageContentInterface, Serializable {
    public String voucherId;
    public String desc;
    public String period;
    public String iconUrl;
    public String title;
    public String discount;
    public String discountUnit;
    public String sellerId;
    public String cardType;
    public String pcSellerUrl;
    public String pcBuyerUrl;
    public String appSellerUrl;
    public String appBuyerUrl;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> data) {
        if (data == null) {
            data = new HashMap<>();
        }

        data.put("voucherId", this.voucherId);
        data.put("desc", this.desc);
        data.put("period", this.period);
        data.put("iconUrl", this.iconUrl);
        data.put("title", this.title);
        data.put("discount", this.discount);
        data.put("discountUnit", this.discountUnit);
        data.put("sellerId", this.sellerId);
        data.put("cardType", this.cardType);
        data.put("pcSellerUrl", this.pcSellerUrl);
        data.put("appSellerUrl", this.appSellerUrl);
        data.put("pcBuyerUrl", this.pcBuyerUrl);
        data.put("appBuyerUrl", this.appBuyerUrl);
        return data;
    }

    @Override
    public VoucherContent fromMap(Map<String, Object> data) {
        if (data == null) {
            return null;
        }

        this.voucherId = (String)data.get("voucherId");
        this.desc = (String)data.get("desc");
        this.period = (String)data.get("period");
        this.iconUrl = (String)data.get("iconUrl");
        this.title = (String)data.get("title");
        this.discount = (String)data.get("discount");
        this.discountUnit = (String)data.get("discountUnit");
        this.sellerId = (String)data.get("sellerId");
        this.cardType = (String)data.get("cardType");
        this.pcSellerUrl = (String)data.get("pcSellerUrl");
        this.pcBuyerUrl = (String)data.get("pcBuyerUrl");
        this.appSellerUrl = (String)data.get("appSellerUrl");
        this.appBuyerUrl = (String)data.get("appBuyerUrl");
        return this;
    }
}
