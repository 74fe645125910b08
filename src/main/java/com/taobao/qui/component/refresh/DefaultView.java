/*
 * Draws one side of the refresh view: a spinning image while loading, then a rippling line of text
 * for a result message, both inflated from one shared layout for header and footer alike. It
 * overrides the AbsRefreshView hooks initView, performRefresh, needShowResult, performShowResult
 * and resetView. CoPullToRefreshView's UI handler calls resetView, onRefreshBegin,
 * onRefreshComplete and onPositionChange on it. Once a result has been shown for RESULT_SHOW_TIME,
 * the view calls completeHandler.resume().
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.taobao.qui.DimensUtils;
import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.cell.CeRippleTextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

class DefaultView extends AbsRefreshView {
    String resultInfo;
    ImageView refreshImageView;
    CeRippleTextView resultTextView;
    Animation refreshAnimation;
    /**
     * Display time of the result text in milliseconds. Only a positive value passed to
     * setResultDuration replaces it.
     */
    private long RESULT_SHOW_TIME = 600L;
    private int NORMAL_HEIGHT;
    private int RESULT_HEIGHT;

    public DefaultView(Context context, CoPullToRefreshView container) {
        super(context, container);

        // Both heights default to 38 dp converted to pixels, and only positive values from the
        // setters overwrite them.
        NORMAL_HEIGHT = DimensUtils.dpToPx(context, 38);
        RESULT_HEIGHT = DimensUtils.dpToPx(context, 38);
    }

    @Override
    boolean needShowResult() {
        // Null and empty text both mean no result is shown.
        return !TextUtils.isEmpty(resultInfo);
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setRefreshDrawable(Drawable drawable) {
        if (drawable != null) {
            refreshImageView.setImageDrawable(drawable);
        }
    }

    public void setRefreshHeight(int height) {
        if (height > 0) {
            ViewGroup.LayoutParams params = refreshImageView.getLayoutParams();
            params.height = height;
            NORMAL_HEIGHT = height;

            refreshImageView.setLayoutParams(params);
        }
    }

    public void setResultHeight(int height) {
        if (height > 0) {
            ViewGroup.LayoutParams params = resultTextView.getLayoutParams();
            params.height = height;
            RESULT_HEIGHT = height;

            resultTextView.setLayoutParams(params);
        }
    }

    public void setResultBgColor(int color) {
        resultTextView.setRippleColor(color);
    }

    public void setResultTextColor(int color) {
        resultTextView.setTextColor(color);
    }

    public void setResultTextSize(float size) {
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setResultDuration(int duration) {
        if (duration > 0) {
            RESULT_SHOW_TIME = duration;
        }
    }

    @Override
    void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent and then added. Every setter dereferences the
        // two views found below, so the setters depend on initView having run first.
        View layout = inflater.inflate(QuiDrawableIds.layout.qui_refresh_header, null);
        addView(layout);

        refreshImageView = (ImageView) layout.findViewById(QuiDrawableIds.id.image_refresh);
        resultTextView = (CeRippleTextView) layout.findViewById(QuiDrawableIds.id.ripple_text);
    }

    @Override
    void performRefresh() {
        if (refreshAnimation == null) {
            // The animation is created on the first refresh and then reused. It makes one full
            // turn per second around the image's centre and repeats until cancelled.
            Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            animation.setDuration(1000L);
            refreshAnimation = animation;
        }
        refreshImageView.startAnimation(refreshAnimation);
    }

    @Override
    boolean performShowResult() {
        refreshImageView.setVisibility(GONE);
        resultTextView.setVisibility(VISIBLE);
        resultTextView.startRipple();

        resultTextView.setText(resultInfo);
        // Completion resumes only after the message has been visible for RESULT_SHOW_TIME, 600 ms
        // by default. onDetachedFromWindow removes this callback.
        resultTextView.postDelayed(delayCompleteTask, RESULT_SHOW_TIME);

        return true;
    }

    @Override
    void resetView() {
        // Clearing the text stops an earlier message from reappearing on the next refresh, because
        // needShowResult reads it.
        resultInfo = null;
        refreshImageView.setVisibility(VISIBLE);
        resultTextView.setVisibility(GONE);
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
    }

    @Override
    public void onRefreshComplete() {
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }

        // Switches to the text view straight away only when there is a message; otherwise the
        // image stays.
        if (needShowResult()) {
            refreshImageView.setVisibility(GONE);
            resultTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPositionChange(int status, PtrIndicator indicator) {
        // Pull progress is capped at 1, so beyond the full height the image stays fully opaque at
        // normal scale. At 0.5 progress it gets alpha 127 and half scale.
        float alpha = Math.min(1.0f, indicator.getCurrentPercent());
        refreshImageView.setAlpha((int) (255 * alpha));
        refreshImageView.setScaleX(alpha);
        refreshImageView.setScaleY(alpha);

        // The pull distance in dp times -1.5 gives the rotation, so a 40 dp pull turns the image
        // -60 degrees.
        float degree = indicator.getCurrentPosY() / DimensUtils.dpToPx(getContext(), 1f) * -1.5f;
        refreshImageView.setRotation(degree);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
        // Drops any pending delayCompleteTask so it cannot run after the view leaves the window.
        resultTextView.removeCallbacks(delayCompleteTask);
    }

    private Runnable delayCompleteTask = new Runnable() {
        @Override
        public void run() {
            completeHandler.resume();
        }
    };
}
