/*
 * Adds an enabled flag to the key and selected state of BaseState.
 */
package com.taobao.android.dinamicx.expression.state;

public class ToggleState extends BaseState {
    /**
     * Starts false until setEnabled is called.
     */
    protected boolean enabled;

    public ToggleState(long key) {
        super(key);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
