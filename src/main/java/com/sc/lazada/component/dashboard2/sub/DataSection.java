/*
 * One section of the status list: a header text and its DataItem rows, each with the name sent in
 * updates and the on flag shown by its switch; both types are Serializable.
 */
package com.sc.lazada.component.dashboard2.sub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataSection implements Serializable {
    String name;
    String text;
    public static class DataItem implements Serializable {
        public String name;
        public String text;
        public String url;
        public String value;
        boolean on;
        public boolean isLast, isAdd;

        public DataItem() {}
        public DataItem(boolean last, boolean add) {
            isLast = last;
            isAdd = add;
        }
    }

    List<DataItem> arrary = new ArrayList<DataItem>();
}
