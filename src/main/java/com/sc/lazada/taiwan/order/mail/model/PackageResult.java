/*
 * Serializable holder of success and fail package strings, a list of FailReason2 entries, a label
 * URL string and a packages string.
 */
package com.sc.lazada.taiwan.order.mail.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageResult implements Serializable {
    public String successPackages;
    public String failPackages;
    public ArrayList<FailReason2> failReasons;
    public String shipLabelUrl;
    public String packages;
}
