/*
 * Serializable pairing of a logistic service name with an OfficialHomeAddress, held by
 * PackageDetail.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;

public class LogisticInfo implements Serializable {
    public String logisticServiceName;
    public OfficialHomeAddress offcialHomePackageInfo;
}
