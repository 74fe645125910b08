/*
 * Serializable selectable option identified by value and label; selected starts false and is
 * toggled by the multi-select screen, which also stamps name with the property name. The empty
 * constructor is used where options are built field by field.
 */
package com.sc.lazada.component.addproduct.bean;

import java.io.Serializable;

public class PropertyOptions implements Serializable {

    public PropertyOptions(){

    }

    public PropertyOptions(long value, String label){
        this.value = value;
        this.label = label;
    }

    public long value;
    public String label;
    public boolean selected = false;
    public String name;
    public String subName;
    public String subLabel;
    public long subValue;
}
