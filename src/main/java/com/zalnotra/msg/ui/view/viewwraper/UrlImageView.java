/*
 * Adapts the uikit TUrlImageView to IUrlImageView. It adds Object- and Class-typed feature
 * methods, each of which forwards to the superclass's feature support without any logic of its
 * own.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.android.uikit.features.AbsFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;

/**
 * 如果你的项目是基于feature机制写的uikit，则当前类即可满足需求
 * 如果没有使用feature机制，则需要自定义CustomeUIKIT
 */
public class UrlImageView extends TUrlImageView implements IUrlImageView {

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks the feature up through findFeature and returns it typed only as Object, so callers
     * must cast the result themselves.
     */
    public Object getFeature(Class aClass) {
        return super.findFeature(aClass);
    }

    @Override
    public boolean removeFeature(Class aClass) {
        return super.removeFeature(aClass);
    }

    /**
     * The argument is cast to AbsFeature, so any other object throws ClassCastException before it
     * reaches the superclass.
     */
    public boolean addFeature(Object o) {
        return super.addFeature((AbsFeature) o);
    }

    @Override
    public void clearFeatures() {
        super.clearFeatures();
    }
}
