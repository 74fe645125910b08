/*
 * Adds an int page number to the key and selected state of BaseState.
 */
package com.taobao.android.dinamicx.expression.state;

public class PagerState extends BaseState {
    /**
     * Starts at 0 until setPage is called.
     */
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


    public PagerState(long key) {
        super(key);
    }
}
