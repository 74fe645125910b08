/*
 * One parsed list page; pageEnd stays true when the JSON omits it.
 */
package com.sc.lazada.order.protocol;

public class OrderData {
    public String attachInfo;
    public boolean pageEnd = true;
    public long totalPage;
    public Context context;
    public Model model;
}
