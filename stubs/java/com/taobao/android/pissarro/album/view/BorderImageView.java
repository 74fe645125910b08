/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): a thumbnail that draws an orange border while checked. */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView {
    private final Paint paint = new Paint();
    private boolean checked;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(255, 102, 0));
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
