/*
 * Adds nothing to BaseState beyond a constructor.
 */
package com.taobao.android.dinamicx.expression.state;

public class ExtraState extends BaseState {

    public ExtraState(long key) {
        super(key);
    }
}
