/*
 * Serializable container for three package choices: DeliveryOptions, LogisticInfo and
 * ShopShippingInfo, each held in its own field.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class PackageDetail implements Serializable {
    public DeliveryOptions dcPackage;               //选择提货商户
    public LogisticInfo officialHomeMatching;       //官方宅配
    public ShopShippingInfo shopPackage;
}
