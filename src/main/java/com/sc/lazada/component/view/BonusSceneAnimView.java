/*
 * Frame layout that plays a grow-in animation each time it is made visible.
 */
package com.sc.lazada.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * Celebration area of the to-do completion dialog: its content grows in when it is shown.
 */
public class BonusSceneAnimView extends FrameLayout {

    public BonusSceneAnimView(Context context) {
        super(context);
    }

    public BonusSceneAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The animation restarts on every call with VISIBLE, even when the view was already
        // visible, scaling from half size to full about its centre over 400 ms.
        if (visibility == VISIBLE) {
            ScaleAnimation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            grow.setDuration(400);
            startAnimation(grow);
        }
    }
}
