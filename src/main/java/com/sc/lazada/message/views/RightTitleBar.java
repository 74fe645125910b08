/*
 * Supplies a clickable right-hand title bar action backed by an inflated layout. A listener passed
 * to setClickListener is kept in a field, so it reaches the view whether it arrives before or
 * after createView builds it.
 */
package com.sc.lazada.message.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sc.lazada.im.ImResources;
import com.taobao.qui.component.titlebar.TitleBarAction;

public class RightTitleBar extends TitleBarAction {

    private RelativeLayout rootView;
    private View.OnClickListener clickListener;

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // Stored so that createView can attach it later if the view doesn't exist yet.
        clickListener = listener;
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    protected View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(ImResources.Layout2.messagelist_titlebar_right, null);
        rootView = (RelativeLayout) view.findViewById(ImResources.Id.titlebar_right_root);
        // Applies any listener that was registered before the view existed.
        rootView.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    protected void setVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
