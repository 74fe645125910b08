/*
 * Bean holding two long limit values, oplLimit and ovlLimit; a value that is never set reads as
 * zero.
 */
package com.sc.lazada.order.protocol;

public class SellerOrderLimit {
    private long oplLimit;
    private long ovlLimit;

    public long getOplLimit() {
        return oplLimit;
    }

    public void setOplLimit(long oplLimit) {
        this.oplLimit = oplLimit;
    }

    public long getOvlLimit() {
        return ovlLimit;
    }

    public void setOvlLimit(long ovlLimit) {
        this.ovlLimit = ovlLimit;
    }
}
