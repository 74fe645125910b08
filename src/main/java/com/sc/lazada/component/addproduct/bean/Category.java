/*
 * Serializable category record with a numeric id, name, active and leaf flags, and label and path
 * strings.
 */
package com.sc.lazada.component.addproduct.bean;

import java.io.Serializable;

public class Category implements Serializable {
    public long id;
    public String name;
    public boolean active;
    public boolean isLeaf;
    public String label;
    public String path;
}
