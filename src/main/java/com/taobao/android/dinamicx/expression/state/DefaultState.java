/*
 * Adds nothing to BaseState beyond a constructor.
 */
package com.taobao.android.dinamicx.expression.state;

public class DefaultState extends BaseState {
    public DefaultState(long key) {
        super(key);
    }
}
