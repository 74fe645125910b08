/*
 * Serializable recipient, contact and address strings, nested inside LogisticInfo as
 * offcialHomePackageInfo.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class OfficialHomeAddress implements Serializable {
    public String recipient;
    public String contactWay;
    public String address;
}
