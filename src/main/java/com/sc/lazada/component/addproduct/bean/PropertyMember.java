/*
 * Serializable property definition whose options string holds a JSON array that the selection
 * screens parse into PropertyOptions, with uiType choosing the input mode.
 */
package com.sc.lazada.component.addproduct.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PropertyMember implements Serializable {
    public int id;
    public String label;
    public String name;
    public String options;
    public PropertyProps subProp;
    public String uiType;

    public ArrayList<PropertyOptions> resultProperty;
}
