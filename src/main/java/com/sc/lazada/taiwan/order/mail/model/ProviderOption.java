/*
 * Serializable code, value and label string triple; ShipProvider holds a list of these.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class ProviderOption implements Serializable {
    public String code;
    public String value;
    public String label;
}
