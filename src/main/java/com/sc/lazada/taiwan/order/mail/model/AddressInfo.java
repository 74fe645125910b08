/*
 * Serializable holder for one pickup choice: warehouse code, recipient, contact, address and shop
 * name, listed inside DeliveryOptions.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    public String dcCode;               //宅配通仓库
    public String recipient;            //提货人
    public String contactWay;           //联系方式
    public String address;              //提货地址
    public String shopName;             //提货门店
}
