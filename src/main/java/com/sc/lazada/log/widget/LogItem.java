/*
 * Holds one log line's text and the color its row is drawn in; both can be changed after creation.
 */
package com.sc.lazada.log.widget;

public class LogItem {
    private String text;
    /**
     * Color int that the adapter applies as the row's text color.
     */
    private int mColor;


    public LogItem(String text, int mColor) {
        this.text = text;
        this.mColor = mColor;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }
}
