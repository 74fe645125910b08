/*
 * Serializable property group with a name, a key and a new-page flag, plus two lists of
 * PropertyMember entries, member and subProps.
 */
package com.sc.lazada.component.addproduct.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductPropertyInfo implements Serializable {
    public boolean newPage;
    public String groupName;
    public String groupKey;
    public ArrayList<PropertyMember> member;
    public ArrayList<PropertyMember> subProps;

}
