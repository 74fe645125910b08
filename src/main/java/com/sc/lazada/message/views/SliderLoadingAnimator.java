/*
 * Runs a looping loading indicator in which two slider views sweep across their container, then
 * fades the container out when loading ends. One shared instance holds the views and animations.
 * attachTo must be called first to capture the views, bind a skin observer and build the
 * animations; until then startAnimation and onEnd do nothing. clear detaches the listeners,
 * unbinds the observer and drops the view references, so the instance must be attached again
 * before further use.
 */
package com.sc.lazada.message.views;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.im.ImResources;

public class SliderLoadingAnimator {
    private static SliderLoadingAnimator instance;

    private TranslateAnimation slider1Animation;
    private TranslateAnimation slider2Animation;
    private AlphaAnimation fadeOutAnimation;
    private View container;
    private View slider1;
    private View slider2;

    private SliderLoadingAnimator() {
    }

    public static SliderLoadingAnimator getInstance() {
        if (instance == null) {
            synchronized (SliderLoadingAnimator.class) {
                instance = new SliderLoadingAnimator();
            }
        }
        return instance;
    }

    /**
     * A null root leaves any earlier attachment in place.
     */
    public void attachTo(final View root) {
        if(root == null) return;
        // While bound, skin changes recolour the root: an applied skin sets a fixed colour and a
        // reset restores the loading_animator_blue resource colour.
        SkinManager.getInstance().bindObserver(getSkinCode(), new SkinObserver() {
            @Override
            public void onSkinApplied() {
                root.setBackgroundColor(-318111);
            }

            @Override
            public void onSkinReset() {
                root.setBackgroundColor(root.getContext().getResources().getColor(ImResources.ColorRes.loading_animator_blue));
            }
        });
        container = root;
        slider1 = root.findViewById(ImResources.Id.slider1);
        slider2 = root.findViewById(ImResources.Id.slider2);
        initAnimations();
    }

    /**
     * The key is built from this object's hashCode; since the instance is shared, attachTo and
     * clear build it from the same value, so the unbind in clear names the key bound here.
     */
    private SkinCode getSkinCode() {
        return new SkinCode(SkinCode.ROOT, String.valueOf(hashCode()));
    }

    /**
     * Animations are rebuilt on every attach, which also restores the listeners that clear
     * removes.
     */
    private void initAnimations() {
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(250);
        fadeOutAnimation.setFillAfter(false);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after the 250 ms fade; it stops both sliders and hides the container with
                // GONE, so it takes no layout space until the next startAnimation makes it
                // visible.
                slider1.clearAnimation();
                slider2.clearAnimation();
                container.clearAnimation();
                container.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Shifts the view from 0.1 parent widths left of its laid-out position to one parent width
        // right of it, with y unchanged; the accelerate interpolator makes it start slow and end
        // fast, and RESTART with INFINITE jumps it back every second.
        slider1Animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.1f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        slider1Animation.setDuration(1000);
        slider1Animation.setInterpolator(new AccelerateInterpolator());
        slider1Animation.setFillAfter(true);
        slider1Animation.setRepeatMode(Animation.RESTART);
        slider1Animation.setRepeatCount(Animation.INFINITE);

        // Follows the same path as slider1 but is not set to repeat; the listener below restarts
        // it by hand, and the 500 ms start offset puts it half of a 1000 ms cycle behind slider1.
        slider2Animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.1f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        slider2Animation.setDuration(1000);
        slider2Animation.setInterpolator(new AccelerateInterpolator());
        slider2Animation.setFillAfter(true);
        slider2Animation.setStartOffset(500);

        // 第二个滑块每次结束后无延迟地重新开始
        slider2Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guards against an end callback arriving after clear has dropped the view.
                if (slider2 != null) {
                    slider2.clearAnimation();
                    // The offset is zeroed for restarts, so the half-cycle gap from the first run
                    // is kept rather than added again on each cycle.
                    slider2Animation.setStartOffset(0);
                    slider2.startAnimation(slider2Animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //start animation
    public void startAnimation() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            slider1.clearAnimation();
            slider1.startAnimation(slider1Animation);
            slider2.clearAnimation();
            // Restores the initial 500 ms offset, which the restart listener set to 0 during any
            // earlier run.
            slider2Animation.setStartOffset(500);
            slider2.startAnimation(slider2Animation);
        }
    }

    //stop animation
    public void onEnd() {
        // Only a container that is currently shown is faded, so calls made while it is hidden
        // don't start the fade again.
        if(container != null && container.getVisibility() == View.VISIBLE) {
            container.clearAnimation();
            container.startAnimation(fadeOutAnimation);
        }
    }

    public void clear() {
        if (container != null) {
            // Listeners are removed first so that no end callback fired while tearing down hides
            // the container or restarts slider2.
            fadeOutAnimation.setAnimationListener(null);
            slider2Animation.setAnimationListener(null);
            container.clearAnimation();
            slider1.clearAnimation();
            slider2.clearAnimation();
        }
        SkinManager.getInstance().unbindObserver(getSkinCode());
        container = null;
        slider1 = null;
        slider2 = null;
    }
}
