/*
 * Keeps a long key and a selected flag, the fields shared by every state class below.
 */
package com.taobao.android.dinamicx.expression.state;

public class BaseState {
    protected long key;
    /**
     * Starts false; no constructor sets it.
     */
    protected boolean selected;

    public BaseState(long key) {
        this.key = key;
    }

    public long getKey() {
        return key;
    }

    public void setKey(long mKey) {
        this.key = mKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
