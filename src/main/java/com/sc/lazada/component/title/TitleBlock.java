/*
 * Provides a recycler block whose view is a TitleBar inflated from a layout, showing a title that
 * was set beforehand.
 */
package com.sc.lazada.component.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.TitleBar;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.kit.util.StringUtils2;

public class TitleBlock extends RecyclerBlock implements ITitleBlock {

    private TitleBar titleBar;
    private String title;

    public TitleBlock(Context context) {
        super(context, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        titleBar = (TitleBar) inflater.inflate(ComponentResources.LayoutRes2.block_titlebar, null);
        mRootView = titleBar;
        if (StringUtils2.isNotEmpty(title)) {
            titleBar.setTitle(title);
        }
        return titleBar;
    }

    /**
     * The title is only stored here and applied in onCreateView, so it must be set before the view
     * is created for it to show.
     */
    public void setTitleText(String title) {
        this.title = title;
    }
}
