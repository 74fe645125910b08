/*
 * Serializable SKU record keeping dimensions, weight, name, price and stock as strings, and its
 * chosen options in skuList, which starts empty rather than null.
 */
package com.sc.lazada.component.addproduct.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuData implements Serializable {
    public String mLength;
    public String mWidth;
    public String mHeight;
    public String mWeight;
    public ArrayList<PropertyOptions> skuList = new ArrayList<>();
    public String name;
    public String price;
    public String stock;
}
