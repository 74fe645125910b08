/*
 * Measures a card so its width is a fixed fraction of the screen width, whatever width the parent
 * offered, while keeping the parent's measure mode and height spec.
 */
package com.sc.lazada.component.dashboard;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.sc.lazada.net.StorageUtils;

public class BlockDashParent extends CardView {

    public BlockDashParent(Context context) {
        super(context);
    }

    public BlockDashParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockDashParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Share of the screen width given to each card; a 1000-pixel-wide screen gives 432 pixels.
     */
    private static final float widthInScreen=0.432f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the mode of the incoming width spec is kept and its size is replaced, with the int
        // cast truncating, so 1080 × 0.432 = 466.56 becomes 466.
        super.onMeasure(MeasureSpec.makeMeasureSpec(
                (int) (StorageUtils.LazadaCoreRecord.getScreenWidth() * widthInScreen),
                MeasureSpec.getMode(widthMeasureSpec)),
                heightMeasureSpec);
    }
}
