/*
 * Draws separators between RecyclerView items, either from a drawable or as a filled rectangle of
 * a given color. getItemOffsets reserves space after each item: below it for HORIZONTAL and to its
 * right for VERTICAL. onDraw paints into that space for the children currently attached, and
 * drawLastDivider false leaves the last one out. Thickness is mDividerHeight in pixels, 1 by
 * default.
 */
package com.sc.lazada.order.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Paint mPaint;

    private Drawable mDivider;

    private int mOrientation;

    private int mDividerHeight = 1;

    private boolean drawLastDivider = true;


    /**
     * Accepts only the two LinearLayoutManager orientations and throws IllegalArgumentException
     * otherwise. The theme's listDivider drawable is loaded as the default, and it may be null if
     * the theme sets none.
     */
    public RecycleViewDivider(Context context, int orientation) {
        if(orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL){
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        mDivider = typedArray.getDrawable(0);
        typedArray.recycle();

    }

    public void setDividerHeight(int height){
        mDividerHeight = height;
    }

    public RecycleViewDivider(Context context, int orientation, int drawable){
        this(context, orientation);
        mDivider = context.getResources().getDrawable(drawable);
        // The thickness becomes the drawable's intrinsic height. A drawable without one reports
        // -1 and keeps the default thickness.
        final int intrinsicHeight = mDivider.getIntrinsicHeight();
        if (intrinsicHeight >= 0) {
            mDividerHeight = intrinsicHeight;
        }
    }
    /**
     * The theme drawable from the delegated constructor stays set. onDraw therefore paints it
     * first and then this color rectangle over the same bounds.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int color){
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }
    public void setDrawLastDivider(boolean draw){
        this.drawLastDivider = draw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Position comes from the layout and the count from the state. With 5 items and
        // drawLastDivider false, only position 4 gets no offset.
        int itemPosition = parent.getChildLayoutPosition(view);
        int count = state.getItemCount();
        if(drawLastDivider || itemPosition != count-1){
            if(mOrientation == LinearLayoutManager.HORIZONTAL){
                outRect.set(0,0,0,mDividerHeight);
            }else{
                outRect.set(0,0,mDividerHeight,0);
            }
        }else{
            outRect.set(0,0,0,0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if(mOrientation == LinearLayoutManager.VERTICAL){
            drawVertical(c, parent);
        }else{
            drawHorizontal(c,parent);
        }
    }

    /**
     * Spans the parent's width inside its padding, with top holding the left padding. Each divider
     * starts at the child's bottom edge plus its bottom margin, matching the bottom offset set for
     * HORIZONTAL.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingLeft();
        final int width = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++){
            // The check uses the index among attached children, so the divider skipped is the one
            // after the last attached child.
            if(!drawLastDivider && i == childCount -1){
                break;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top_height = child.getBottom() + params.bottomMargin;
            final int bottom = top_height + mDividerHeight;
            if(mDivider != null){
                mDivider.setBounds(top,top_height,width,bottom);
                mDivider.draw(c);
            }
            if(mPaint != null){
                c.drawRect(top,top_height,width,bottom,mPaint);
            }
        }
    }

    /**
     * Spans the parent's height inside its padding and places each divider at the child's right
     * edge plus its right margin, matching the right offset set for VERTICAL.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++){
            if(!drawLastDivider && i == childCount -1){
                break;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if(mDivider!=null){
                mDivider.setBounds(left,top,right,bottom);
                mDivider.draw(c);
            }
            if(mPaint != null){
                c.drawRect(left,top,right,bottom,mPaint);
            }
        }
    }
}
