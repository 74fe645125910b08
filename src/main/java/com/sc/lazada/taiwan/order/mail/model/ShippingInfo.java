/*
 * Serializable delivery and logistic service names plus a RecipientInfo, whose three fields match
 * those of OfficialHomeAddress.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class ShippingInfo implements Serializable {
    public String deliveryService;
    public String logisticServiceName;
    public RecipientInfo offcialHomePackageInfo;
}
