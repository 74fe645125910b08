/*
 * Weex refresh component that can swap its header for an inflated spinner-and-text view and drive
 * that view through a pull-to-refresh cycle. Setting JDYHeaderStyle to endAnamtionStyle under a
 * list or scroller parent installs the header and fills imageView and resultTextView; any other
 * value clears them, and the handlers then skip the header work. During a pull, onPullingDown
 * fades, scales and turns the icon with the drag, and onRefresh spins it. When the parent sets
 * display to hide, performShowResult shows a result line and finishes the parent's refresh 600ms
 * later.
 */
package com.sc.lazada.alisdk.qap.widget;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.qianniu.qap.AppResources;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.cell.CeRippleTextView;
import com.taobao.qui.common.StringFormatter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = false)
public class QNRefreshControl extends WXRefresh {

    private ImageView imageView = null;
    private CeRippleTextView resultTextView = null;

    /**
     * Milliseconds the result text stays visible before the parent's refresh is finished.
     */
    private long RESULT_SHOW_TIME = 600;

    Animation refreshAnimation;

    /**
     * Custom result text from the text prop; when it is null or empty, performShowResult shows a
     * formatted current time instead.
     */
    String showText = "";

    public QNRefreshControl(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Deprecated
    public QNRefreshControl(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "text")
    public void setText(String showText) {
        this.showText = showText;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // JDYHeaderStyle reaches setJDYHeaderStyle only for a non-null string value, yet is
        // reported as handled even when null; every other key goes to WXRefresh.
        switch (key) {
            case "JDYHeaderStyle":
                String style = WXUtils.getString(param, null);
                if ( style != null) {
                    setJDYHeaderStyle(style);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    void LogindAnim() {
        if (imageView == null) {
            return;
        }
        // Built once and reused: a linear, endlessly repeating one-second turn about the icon's
        // centre.
        if (refreshAnimation == null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(1000);
            refreshAnimation = rotateAnimation;
        }
        imageView.startAnimation(refreshAnimation);
    }
    @Override
    public void onPullingDown(float dx, int totalDragDistance, float viewHeight) {
        super.onPullingDown(dx, totalDragDistance, viewHeight);

        if (imageView == null) {
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        resultTextView.setVisibility(View.GONE);
        // Stops any spin left from the previous refresh so that the rotation set below takes
        // effect.
        imageView.clearAnimation();

        // Drag progress capped at 1: with viewHeight 200 and a 100px drag it is 0.5, giving image
        // alpha 127 and half scale.
        float alphaPercent = totalDragDistance > viewHeight ? 1f : (float) (totalDragDistance * 1.0d / viewHeight);
        imageView.setAlpha((int) (alphaPercent * 255));


        imageView.setScaleX(alphaPercent);
        imageView.setScaleY(alphaPercent);

        float maxDegree = -1.5f;
        // The drag is converted to dp, so the icon turns 1.5 degrees anticlockwise per dp; a 40dp
        // drag gives -60 degrees.
        float degree = ((float) totalDragDistance) / DimensUtils.dp2px(getContext(), 1.0f);
        imageView.setRotation(degree * maxDegree);

        getHostView().invalidate();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        LogindAnim();
    }


    /**
     * Assumes the custom header exists: setDisplay calls this only when imageView is set. Like
     * setDisplay, it casts the parent's host view to BaseBounceView.
     */
    boolean performShowResult(){

        imageView.setVisibility(View.GONE);
        resultTextView.setVisibility(View.VISIBLE);
        resultTextView.startRipple();

        String showText = getContext().getResources().getString(AppResources.QAPResource.qui_def_pull_to_refresh_time_str, StringFormatter.formatTimeWithSeconds(System.currentTimeMillis()));
        resultTextView.setText(this.showText == null || this.showText.length() == 0
                ? showText
                : this.showText);
        final BaseBounceView parentView = (BaseBounceView) getParent().getHostView();


        // Finishing is deferred on the main looper so that the result text stays visible for
        // RESULT_SHOW_TIME before the header closes.
        new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                parentView.finishPullRefresh();
                parentView.onRefreshingComplete();
            }
        },RESULT_SHOW_TIME);
        return true;
    }

    @Override
    @WXComponentProp(name = "display")
    public void setDisplay(String display) {
        if (TextUtils.isEmpty(display)) {
            return;
        }

        //list将refresh的display属性置为hide时，表示下拉刷新结束了
        if (!display.equals("hide")) {
            return;
        }

        // Limits handling to list and scroller parents, whose host view is then cast to
        // BaseBounceView.
        if (!(getParent() instanceof WXListComponent) && !(getParent() instanceof WXScroller)) {
            return;
        }
        BaseBounceView parent = (BaseBounceView) getParent().getHostView();
        // A hide that arrives while no refresh is running is ignored.
        if(!parent.getSwipeLayout().isRefreshing()){
            return;
        }

        // Without the custom header, the refresh is finished at once with no result text.
        if (imageView == null) {
            parent.finishPullRefresh();
            parent.onRefreshingComplete();
            return;
        }

        performShowResult();

    }

    @WXComponentProp(name = "JDYHeaderStyle")
    public void setJDYHeaderStyle(String styleName) {

        if("endAnamtionStyle".equalsIgnoreCase(styleName)){

            // Replaces the host view's children with the inflated header, top-aligned and filling
            // the host; for any other parent nothing changes.
            if (getParent() instanceof WXListComponent || getParent() instanceof WXScroller) {

                getHostView().removeAllViews();
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                containerParams.gravity = Gravity.TOP;
                LayoutInflater mInflater = LayoutInflater.from(getContext());
                ViewGroup containerView = (ViewGroup) mInflater.inflate(QuiDrawableIds.layout.qui_refresh_header, null);
                if (containerView instanceof LinearLayout) ((LinearLayout)containerView).setGravity(Gravity.CENTER_VERTICAL);

                imageView = (ImageView) containerView.findViewById(QuiDrawableIds.id.image_refresh);
                resultTextView = (CeRippleTextView) (containerView.findViewById(QuiDrawableIds.id.ripple_text));

                getHostView().addView(containerView, containerParams);

            }

        }else{
            // With these cleared, onPullingDown, LogindAnim and setDisplay skip the custom header
            // work.
            imageView = null;
            resultTextView = null;
        }
    }
}
