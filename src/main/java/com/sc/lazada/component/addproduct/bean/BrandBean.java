/*
 * Serializable brand entry holding an id, display text and a create-option flag.
 */
package com.sc.lazada.component.addproduct.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {
    public String id;
    public String text;
    public boolean createOption;
}
