package com.sc.lazada.order.detail.protocol;

/**
 * Parameters of a status operation.
 */
public class Params {
    public String printType;
}
