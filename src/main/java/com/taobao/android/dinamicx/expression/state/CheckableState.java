/*
 * Adds a checked flag to the key and selected state of BaseState.
 */
package com.taobao.android.dinamicx.expression.state;

public class CheckableState extends BaseState {
    /**
     * Starts false until setChecked is called.
     */
    protected boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public CheckableState(long key) {
        super(key);
    }
}
