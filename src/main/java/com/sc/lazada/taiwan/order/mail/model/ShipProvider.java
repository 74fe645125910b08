/*
 * Serializable named list of ProviderOption entries, nested inside ShipProviderInfo.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShipProvider implements Serializable {
    public String name;
    public ArrayList<ProviderOption> options;
}
