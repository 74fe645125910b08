/*
 * Loading indicator that moves a red and a blue image around a square loop of four translate
 * animations each, chaining each leg to the next in onAnimationEnd. startAnimation begins both
 * loops; stopAnimation clears the flag that allows chaining, then clears both animations. Each leg
 * moves 0.3 of the parent's size in 400 ms, and fill-after holds each image at the end of its leg
 * until the next leg starts. The blue offset is always the negative of the red one, so the two
 * images circle in mirror image.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnotra.msg.ui.UiResources;

/**
 * 翻译dialog的等待动画的view
 */

public class TranslationLoadingView extends LinearLayout implements Animation.AnimationListener {

    private ImageView mLoadingBlue;
    private ImageView mLoadingRed;
    private Context mContext;

    //平移动画
    private TranslateAnimation right2LeftRed;
    private TranslateAnimation left2RightRed;
    private TranslateAnimation down2UpRed;
    private TranslateAnimation up2DowmRed;

    private TranslateAnimation right2LeftBlue;
    private TranslateAnimation left2RightBlue;
    private TranslateAnimation down2UpBlue;
    private TranslateAnimation up2DowmBlue;


    //动画时间
    private final int ANIMATION_DURATION = 400;
    /**
     * Fraction of the parent's width or height covered by each leg, since every animation uses
     * RELATIVE_TO_PARENT.
     */
    private final float Animation_PADDING = 0.3f;

    //判断是否继续进行
    private boolean isStartNext = true;


    public TranslationLoadingView(Context context) {
        super(context);
        initWholeView(context);
    }

    public TranslationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWholeView(context);
    }

    public TranslationLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }

    private void initWholeView(Context context) {
        mContext = context;

        initFindView();

        initRedAnimation();

        initBlueAnimation();
    }

    private void initFindView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // rootView is this view itself.
        View rootView = inflater.inflate(UiResources.Layout2.layout_im_chatting_translation_loading_view, this);
        mLoadingBlue = rootView.findViewById(UiResources.Id.translation_loading_blue);
        mLoadingRed = rootView.findViewById(UiResources.Id.translation_loading_red);
    }

    /**
     * 下面是对暗红色小球进行动画变化
     */
    private void initRedAnimation() {
        // Red leg 1: x stays 0 while y goes from 0 to 0.3 of the parent, so the red image moves
        // down.
        up2DowmRed = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, Animation_PADDING);
        up2DowmRed.setDuration(ANIMATION_DURATION);
        //设置动画结束之后的状态
        up2DowmRed.setFillAfter(true);
        up2DowmRed.setAnimationListener(this);

        // Red leg 2 starts at y 0.3, where leg 1 ended, and moves x from 0 to -0.3, so the image
        // moves left.
        right2LeftRed = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -Animation_PADDING,
                TranslateAnimation.RELATIVE_TO_PARENT, Animation_PADDING, TranslateAnimation.RELATIVE_TO_PARENT, Animation_PADDING);
        right2LeftRed.setDuration(ANIMATION_DURATION);
        //设置动画结束之后的状态
        right2LeftRed.setFillAfter(true);
        right2LeftRed.setAnimationListener(this);



        // Red leg 3 moves up from y 0.3 to 0 at x -0.3.
        down2UpRed = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -Animation_PADDING, TranslateAnimation.RELATIVE_TO_PARENT, -Animation_PADDING,
                TranslateAnimation.RELATIVE_TO_PARENT, Animation_PADDING, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        down2UpRed.setDuration(ANIMATION_DURATION);
        //设置动画结束之后的状态
        down2UpRed.setFillAfter(true);
        down2UpRed.setAnimationListener(this);


        // Red leg 4 moves right from x -0.3 back to 0, ending at the start point so the loop
        // repeats without a jump.
        left2RightRed = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -Animation_PADDING, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        left2RightRed.setDuration(ANIMATION_DURATION);
        //设置动画结束之后的状态
        left2RightRed.setFillAfter(true);
        left2RightRed.setAnimationListener(this);

    }

    /**
     * Resets the flag so a stopped view can run again; red starts with its downward leg and blue
     * with its upward leg, both from offset (0, 0).
     */
    public void startAnimation() {
        isStartNext = true;
        mLoadingRed.startAnimation(up2DowmRed);
        mLoadingBlue.startAnimation(down2UpBlue);
    }


    public void stopAnimation() {
        // The flag is set before the animations are cleared, so any end callback that still
        // arrives starts nothing.
        isStartNext = false;
        mLoadingRed.clearAnimation();
        mLoadingBlue.clearAnimation();
    }

    /**
     * 蓝色的动画
     */
    private void initBlueAnimation() {
        // Each blue leg is the point reflection of the matching red leg; for example, red's (-0.3,
        // 0.3) corner is blue's (0.3, -0.3).
        up2DowmBlue = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, Animation_PADDING, TranslateAnimation.RELATIVE_TO_PARENT, Animation_PADDING,
                TranslateAnimation.RELATIVE_TO_PARENT, -Animation_PADDING, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        up2DowmBlue.setDuration(ANIMATION_DURATION);
        //设置动画结束之后的状态
        up2DowmBlue.setFillAfter(true);
        up2DowmBlue.setAnimationListener(this);

        right2LeftBlue = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, Animation_PADDING, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        right2LeftBlue.setDuration(ANIMATION_DURATION);
        //设置动画结束之后的状态
        right2LeftBlue.setFillAfter(true);
        right2LeftBlue.setAnimationListener(this);

        // Blue's first leg moves up to y -0.3, then the loop goes right, down and left back to (0,
        // 0).
        down2UpBlue = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -Animation_PADDING);
        down2UpBlue.setDuration(ANIMATION_DURATION);
        //设置动画结束之后的状态
        down2UpBlue.setFillAfter(true);
        down2UpBlue.setAnimationListener(this);


        left2RightBlue = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, Animation_PADDING,
                TranslateAnimation.RELATIVE_TO_PARENT, -Animation_PADDING, TranslateAnimation.RELATIVE_TO_PARENT, -Animation_PADDING);
        left2RightBlue.setDuration(ANIMATION_DURATION);
        //设置动画结束之后的状态
        left2RightBlue.setFillAfter(true);
        left2RightBlue.setAnimationListener(this);

    }


    /**
     * 进行下一个小球的动画
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // After stopAnimation no new leg starts, so the images stay where they were cleared.
        if (!isStartNext) {
            return;
        }
        //动画结束的回调
        if (animation == left2RightRed) {
            // The finished leg is cleared before the next starts; the next leg begins at the point
            // where the last one ended, so the image does not visibly jump.
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(up2DowmRed);
        } else if(animation == up2DowmRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(right2LeftRed);
        } else if(animation == right2LeftRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(down2UpRed);
        } else if(animation == down2UpRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(left2RightRed);
        }



        // A separate if-chain is used because the ended animation can belong to either image; red
        // and blue use distinct animation objects, so at most one branch across both chains
        // matches.
        if (animation == left2RightBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(up2DowmBlue);
        } else if(animation == up2DowmBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(right2LeftBlue);
        } else if(animation == right2LeftBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(down2UpBlue);
        } else if(animation == down2UpBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(left2RightBlue);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
