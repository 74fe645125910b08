/*
 * Serializable holder for one dashboard point's key, value and time strings.
 */
package com.sc.lazada.component.dashboard2;

import java.io.Serializable;

public class DashboardItem implements Serializable{

    public String key;
    public String value;
    public String time;
}
