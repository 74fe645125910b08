/*
 * Wraps the URL image view created by the registered ICommonUICustomer in a FrameLayout, so a
 * layout can reference one fixed class while the real implementation is supplied at runtime. The
 * three-argument constructor builds that inner view and adds it as the child, and the other
 * constructors chain to it. Every IUrlImageView call is forwarded to the child, as are click,
 * long-click and touch listeners, tags and visibility changes. getImageView exposes the child
 * directly.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnotra.msg.ui.open.CustomerRegistry;
import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;

/**
 * 如果你的项目是基于feature机制写的uikit，则当前类即可满足需求
 * 如果没有使用feature机制，则需要自定义CustomeUIKIT
 */
public class MessageUrlImageView extends FrameLayout implements IUrlImageView {

    private IUrlImageView iUrlImageView;

    public MessageUrlImageView(Context context) {
        this(context, null);
    }

    public MessageUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The customer's result must also be an ImageView, since it is cast to one when added here
        // and again in every forwarding method below.
        iUrlImageView = CustomerRegistry.getInstance().getCustomer(ICommonUICustomer.class).createImageView(context ,attrs, defStyleAttr);
        this.addView((ImageView) iUrlImageView);
    }

    @Override
    public void setImageUrl(String imageUrl) {
        iUrlImageView.setImageUrl(imageUrl);
    }

    @Override
    public void asyncSetImageUrl(String imageUrl) {
        iUrlImageView.asyncSetImageUrl(imageUrl);
    }

    @Override
    public void setPlaceHoldImageResId(int placeHoldImageResId) {
        iUrlImageView.setPlaceHoldImageResId(placeHoldImageResId);
    }

    @Override
    public void setErrorImageResId(int errorImageResId) {
        iUrlImageView.setErrorImageResId(errorImageResId);
    }

    @Override
    public void setAutoRelease(boolean autoRelease) {
        iUrlImageView.setAutoRelease(autoRelease);
    }

    @Override
    public void setImageDrawable(Drawable drawable){
        iUrlImageView.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        iUrlImageView.setImageResource(resId);
    }

    @Override
    public void setSkipAutoSize(boolean skipAutoSize) {
        iUrlImageView.setSkipAutoSize(skipAutoSize);
    }

    /**
     * Returns the same object held in iUrlImageView, cast to ImageView, so callers can reach
     * ImageView methods that this wrapper does not forward.
     */
    public ImageView getImageView() {
        return (ImageView) iUrlImageView;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        ((ImageView) iUrlImageView).setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        ((ImageView) iUrlImageView).setOnLongClickListener(l);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        ((ImageView) iUrlImageView).setOnTouchListener(l);
    }

    /**
     * Tags are kept on the inner image view rather than on the frame, so getTag and setTag through
     * this wrapper always read and write the same storage.
     */
    @Override
    public Object getTag() {
        return getImageView().getTag();
    }

    @Override
    public Object getTag(int key) {
        return getImageView().getTag(key);
    }

    @Override
    public void setTag(Object tag) {
        getImageView().setTag(tag);
    }

    @Override
    public void setTag(int key, Object tag) {
        getImageView().setTag(key, tag);
    }

    @Override
    public void setVisibility(int i) {
        // Visibility is set on the frame first and then copied to the child, keeping the two equal
        // after each call.
        super.setVisibility(i);
        getImageView().setVisibility(i);
    }
}
