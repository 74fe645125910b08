/*
 * Works out grid heights from the item count at three items per row and animates between them. Use
 * it in this order: setParent stores the view whose parent the animation reads, updateHeights
 * works out the collapsed and expanded heights, and bindViews supplies the grid and arrow views.
 * toggleExpand then runs two 300 ms animations together, one for the grid's layout height and one
 * for the arrow's rotation between 0 and 180 degrees. The expanded flag persists, so
 * getCurrentHeight keeps the chosen state across updates.
 */
package com.sc.lazada.component.dashboard2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.kit.context.AppContext;

public class GridExpandHelper {
    /**
     * False means collapsed. It flips at the start of toggleExpand, before the animation runs.
     */
    private boolean expanded;
    private View gridView;
    private View mView;
    private View arrowView;
    private int collapsedHeight;
    private int expandedHeight;
    private static final int ANIMATION_DURATION = 300;

    public void setParent(View parent){
        mView = parent;
    }

    /**
     * The grid's layout params must be LinearLayout.LayoutParams, because the height animation
     * casts them that way.
     */
    public void bindViews(View grid,View arrow){
        gridView = grid;
        arrowView = arrow;
    }

    /**
     * 根据条目数计算收起和展开时的高度，二者不同时返回 true
     * @param count
     */
    public boolean updateHeights(int count){
        int baseHeight = AppContext.getContext().getResources().getDimensionPixelSize(ComponentResources.DimenRes.w_dashboardgriditem_height);
        // Above six items the collapsed grid shows two rows and the expanded grid shows every row,
        // rounded up. Example: 8 items give 8 / 3 = 2 plus 1 for the remainder, so 3 rows against
        // 2, and the method returns true.
        if(count > 6){
            collapsedHeight = baseHeight*2;
            int line = count / 3 + (count % 3 > 0 ? 1 : 0);
            expandedHeight = line * baseHeight;
        }else{
            // Six or fewer items leave nothing to expand. Four to six items use two rows and up to
            // three use one. Example: 5 items give two rows for both heights, so it returns false.
            collapsedHeight = expandedHeight = baseHeight * (count>3?2:1);
        }
        return collapsedHeight != expandedHeight;
    }

    public int getCollapsedHeight(){
        return collapsedHeight;
    }

    public int getCurrentHeight(){
        return expanded?expandedHeight:collapsedHeight;
    }

    public void toggleExpand(){
        // Returns without changing anything until the views are bound or when both heights are
        // equal.
        if(gridView == null || collapsedHeight == expandedHeight){
            return;
        }
        AnimatorSet s = new AnimatorSet();
        // Start and end are read from the state before the flip, so the animation runs from the
        // height now shown to the other one.
        int start = !expanded ? collapsedHeight : expandedHeight, end = !expanded ? expandedHeight : collapsedHeight;
        expanded = !expanded;
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is a boxed Integer, and it is turned back into an int through
                // its string form.
                int result = Integer.valueOf("" + valueAnimator.getAnimatedValue());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                params.height = result;
                gridView.setLayoutParams(params);
                ViewGroup parent = (ViewGroup)mView.getParent();
                parent.getChildAt(2);
            }
        });
        // This uses the flag after the flip. Expanding turns the arrow from 0 to 180 degrees and
        // collapsing turns it from 180 back to 0.
        int startRotation = expanded ? 0 : 180, endRotation = !expanded ? 0 : 180;
        ValueAnimator rva = ValueAnimator.ofInt(startRotation, endRotation);
        rva.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int result = Integer.valueOf("" + valueAnimator.getAnimatedValue());
                arrowView.setRotation(result);
            }
        });

        s.setDuration(ANIMATION_DURATION);
        s.setTarget(gridView);
        // Both animators play together, so the height change and the arrow turn finish at the same
        // time.
        s.play(va).with(rva);
        s.start();
    }
}
