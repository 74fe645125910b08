/*
 * Keeps scroll offsets, content and viewport sizes, and a RecyclerView reference alongside the
 * BaseState key.
 */
package com.taobao.android.dinamicx.expression.state;

import android.support.v7.widget.RecyclerView;

import com.taobao.android.dinamicx.Size;

public class ScrollState extends BaseState {

    /**
     * Both offsets start at 0, while the two sizes and the RecyclerView stay null until their
     * setters run.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    private Size contentSize;
    private Size viewportSize;

    /**
     * A held RecyclerView stays reachable for as long as this state object does.
     */
    private RecyclerView recyclerView;



    public ScrollState(long key) {
        super(key);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public Size getContentSize() {
        return contentSize;
    }

    /**
     * The Size reference is stored as given, so getContentSize returns the same object.
     */
    public void setContentSize(Size contentSize) {
        this.contentSize = contentSize;
    }

    public Size getViewportSize() {
        return viewportSize;
    }

    /**
     * The Size reference is stored as given, so getViewportSize returns the same object.
     */
    public void setViewportSize(Size viewportSize) {
        this.viewportSize = viewportSize;
    }
}
