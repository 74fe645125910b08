/*
 * Adds a public, mutable counter to BaseState.
 */
package com.taobao.android.dinamicx.expression.state;

public class CounterState extends BaseState {

    /**
     * Starts at 0; callers write it directly.
     */
    public int count;

    public CounterState(long key) {
        super(key);
    }

}
