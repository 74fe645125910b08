/*
 * Grid view that ignores the parent's height limit when measured and sizes itself to fit all its
 * rows instead of scrolling inside a bounded height.
 */
package com.sc.lazada.component.addproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PhotoGridView extends GridView {

  public PhotoGridView(Context context) {
    super(context);
  }

  public PhotoGridView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public PhotoGridView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // AT_MOST with a very large size lets GridView take its full content height. The shift keeps
    // the size within the bits MeasureSpec reserves for it, since its top two bits hold the mode.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
