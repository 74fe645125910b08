/*
 * Serializable pairing of a delivery service string with one ShipProvider and its options.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class ShipProviderInfo implements Serializable {
    public String deliveryService;
    public ShipProvider shipProvider;
}
