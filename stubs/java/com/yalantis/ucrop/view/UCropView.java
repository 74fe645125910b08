/* Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: the frame that holds the crop image view and can replace it with a fresh one. */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private GestureCropImageView mGestureCropImageView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetCropImageView();
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public void resetCropImageView() {
        if (mGestureCropImageView != null) {
            removeView(mGestureCropImageView);
        }
        mGestureCropImageView = new GestureCropImageView(getContext());
        addView(mGestureCropImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
