/*
 * Serializable delivery service, shop name and style strings; PackageDetail holds one as
 * shopPackage.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class ShopShippingInfo implements Serializable {
    public String deliveryService;
    public String shopName;
    public String style;
}
