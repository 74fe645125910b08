/*
 * Serializable property stub with id, label, name and an options string.
 */
package com.sc.lazada.component.addproduct.bean;

import java.io.Serializable;

public class PropertyProps implements Serializable {
    public int id;
    public String label;
    public String name;
    public String options;

}
