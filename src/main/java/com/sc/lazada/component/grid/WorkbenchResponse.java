/*
 * Serializable response holder whose result is a list of workbench items, each carrying only
 * string fields describing one grid entry.
 */
package com.sc.lazada.component.grid;

import java.io.Serializable;
import java.util.List;

/**
 * @Description : 工作台的返回数据
 */
public class WorkbenchResponse implements Serializable {


    public List<WorkbenchItem> result;

    public static class WorkbenchItem implements Serializable {
        public String appkey;

        public String resId;
        public String name;
        public String iconUrl;
        public String callbackUrl;
        public String group;
        public String sortIndex;
        public String status;
        /**
         * A single string, not a list; GridBlock hides the item when this text contains "hidden".
         */
        public String tags;//模块上的标记
        public String business;
    }
}
