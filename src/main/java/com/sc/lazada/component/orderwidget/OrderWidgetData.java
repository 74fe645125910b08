/*
 * Serializable model of the order widget: left and right header texts, a flag for the right-hand
 * arrow, a background colour, and a list of item cells. Each cell has a title and content text, a
 * colour and a jumpUrl. Colours are hex strings that OrderWidgetTextBinder accepts with or without
 * a leading '#'. mockData and genText build fixed sample content.
 */
package com.sc.lazada.component.orderwidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderWidgetData implements Serializable {
    public String backgroundColor;
    public OrderWidgetText leftText;
    public OrderWidgetText rightText;
    /**
     * Defaults to true, so the arrow shows unless the flag is explicitly set to false.
     */
    public boolean rightIconVisible = true;
    public List<OrderWidgetItem> items;

    /**
     * Builds five items; the last three have identical colours, texts and jumpUrl.
     */
    public static OrderWidgetData mockData() {
        OrderWidgetData data = new OrderWidgetData();
        data.backgroundColor = "FF00FF";
        data.leftText = genText("Hello");
        data.rightText = genText("See All");
        data.rightIconVisible = true;
        data.items = new ArrayList<>();
        OrderWidgetItem item = new OrderWidgetItem();
        item.backgroundColor = "0000FF";
        item.title = genText("Order");
        item.content = genText("123124");
        item.jumpUrl = "http://www.baidu.com";
        data.items.add(item);
        OrderWidgetItem item1 = new OrderWidgetItem();
        item1.backgroundColor = "F0000F";
        item1.title = genText("Test");
        item1.content = genText("lalala");
        item1.jumpUrl = "lazadaseller://com.sc.lazada.dev/order?tab=unpaid&type=order";
        data.items.add(item1);
        OrderWidgetItem item2 = new OrderWidgetItem();
        item2.backgroundColor = "F0000F";
        item2.title = genText("Test");
        item2.content = genText("lalala");
        item2.jumpUrl = "http://www.taobao.com";
        data.items.add(item2);
        OrderWidgetItem item3 = new OrderWidgetItem();
        item3.backgroundColor = "F0000F";
        item3.title = genText("Test");
        item3.content = genText("lalala");
        item3.jumpUrl = "http://www.taobao.com";
        data.items.add(item3);
        OrderWidgetItem item4 = new OrderWidgetItem();
        item4.backgroundColor = "F0000F";
        item4.title = genText("Test");
        item4.content = genText("lalala");
        item4.jumpUrl = "http://www.taobao.com";
        data.items.add(item4);
        return data;
    }

    /**
     * Every text gets the same colour, bold style, a size of 13 and an empty jumpUrl, so bindText
     * leaves sample texts non-clickable.
     */
    public static OrderWidgetText genText(String text) {
        OrderWidgetText orderWidgetText = new OrderWidgetText();
        orderWidgetText.text = text;
        orderWidgetText.textColor = "00FF00";
        orderWidgetText.bold = true;
        orderWidgetText.textSize = 13;
        orderWidgetText.jumpUrl = "";
        return orderWidgetText;
    }

    public static class OrderWidgetItem implements Serializable {
        public String backgroundColor;
        public OrderWidgetText title;
        public OrderWidgetText content;
        /**
         * Used by the whole-cell click in OrderWidgetView, separate from the jumpUrl on the title
         * or content text.
         */
        public String jumpUrl;
    }

    public static class OrderWidgetText implements Serializable{
        public String text;
        public String textColor;
        public boolean bold;
        /**
         * Applied in dp by OrderWidgetTextBinder.bindText.
         */
        public int textSize;
        public String jumpUrl;
    }
}
