/*
 * Serializable pairing of a sub-order id with its failure text; PackageResult holds a list of
 * these.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class FailReason2 implements Serializable {
    public String subOrderId;
    public String failReason;
}
