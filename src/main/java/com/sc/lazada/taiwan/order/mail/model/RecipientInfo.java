/*
 * Serializable recipient, contact and address strings; ShippingInfo refers to it through
 * offcialHomePackageInfo.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class RecipientInfo implements Serializable {
    public String recipient;
    public String contactWay;
    public String address;
}
