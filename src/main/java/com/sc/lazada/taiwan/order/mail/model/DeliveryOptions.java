/*
 * Serializable pairing of a delivery service string with its list of AddressInfo pickup entries.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryOptions implements Serializable {
    public String deliveryService;
    public ArrayList<AddressInfo> addressList;
}
