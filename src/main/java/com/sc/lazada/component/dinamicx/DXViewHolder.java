/*
 * Pairs an item view with its b_2 template for a RecyclerView. createViewHolder reads a boolean
 * preference and, when it is set, wraps the view in a CustomFrameLayout before building the
 * holder; otherwise the view is used as is.
 */
package com.sc.lazada.component.dinamicx;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.dinamic.tempate.b_2;
import com.taobao.android.preview.CustomFrameLayout;

public class DXViewHolder extends RecyclerView.ViewHolder {
    public b_2 template;

    public DXViewHolder(View itemView, b_2 template) {
        super(itemView);
        this.template = template;
    }


    /**
     * including debug ui for layout
     */
    public static DXViewHolder createViewHolder(View targetView, b_2 template)
    {
        // The preference file and key share one name; a missing value counts as false.
        boolean isDebug = targetView.getContext().getSharedPreferences("template_data_debug",Context.MODE_PRIVATE).getBoolean("template_data_debug",false);
        if(isDebug){
            CustomFrameLayout container = new CustomFrameLayout(targetView.getContext());
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            if(layoutParams != null){
                // The wrapper keeps the view's requested width and height; without layout params,
                // addView falls back to the container's defaults.
                container.addView(targetView, new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height));
            }else {
                container.addView(targetView);
            }
            return new DXViewHolder(container,template);
        }
        else{
            return new DXViewHolder(targetView,template);
        }

    }
}
