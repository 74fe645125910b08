package com.sc.lazada.order.protocol;

import java.io.Serializable;

/**
 * Optional header above the order list: a warning text and a "see detail" link.
 */
public class OrderTips implements Serializable {
    public Text warning;
    public Text seeDetail;
    public String backgroundColor;

    public static class Text implements Serializable {
        public String text;
        public String textColor;
        public String jumpUrl;
    }
}
