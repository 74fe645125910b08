/*
 * Defines the base for one title bar element. Subclasses build and return its view and handle
 * visibility, enabled state and the click listener. CoTitleBar sets the location and, for right
 * actions, the style when the action is added.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.qui.DimensUtils;
import com.taobao.qui.QuiDrawableIds;

/**
 * 作为TitleBar Panel上的元素, 点击事件返回给主界面去处理<br/>
 */
public abstract class TitleBarAction {

    public static int getLeftPadding(Context context){
        // Returns 20 on large screens and 8 otherwise, the same rule getRightPadding uses.
        return DimensUtils.isLargeScreen(context) ? 20 : 8;
    }

    public static int getRightPadding(Context context){
        return DimensUtils.isLargeScreen(context) ? 20 : 8;
    }

    public ActionAttributes style;

    //default action -- in the right.
    int location = CoTitleBar.LOCATION_RIGHT;

    boolean visible = true;

    /**
     * titlebar_unknow marks that no id was set, and assignViewId skips such actions.
     */
    @IdRes
    int resId = QuiDrawableIds.id.titlebar_unknow;

    /**
     * 通过传入Context创建View
     * @param context
     * @return
     */
    protected abstract View createView(Context context);

    public void setStyle(ActionAttributes style){
        this.style = style;
    }

    /**
     * 返回该Action的位置<br/>
     * 通过位置来分别是左，中，还是右
     * @return
     */
    int getLocation() {
        return location;
    }

    protected abstract void setVisible(boolean visible);

    public abstract void setEnabled(boolean enabled);

    /**
     * Does nothing by default, so CoTitleBar's color calls only affect subclasses that override
     * it.
     */
    public void setTextColor(@ColorInt int color) {

    }

    public abstract void setClickListener(View.OnClickListener listener);

    public void setResId(@IdRes int resId) {
        this.resId = resId;
    }

    @IdRes public int getResId() {
        return resId;
    }

    final void assignViewId(@NonNull Context context){
        // Calls createView again to get the view that receives the id.
        if(getResId() != QuiDrawableIds.id.titlebar_unknow)
            createView(context).setId(getResId());
    }

    /**
     * get View created.
     * @return
     */
    public abstract View getView();

}
