/*
 * Edit-tools panel offering pen, cut and mosaic buttons plus a close button. Which tool buttons
 * become visible is read from the shared album config when the view is built. Tool taps are logged
 * to the tracker with the business code and then reported as a PanelType to the panel listener.
 * Close taps go straight to a separate click listener without being tracked.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.external.Config;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {

    private OnPanelClickListener mOnPanelClickListener;
    private View.OnClickListener mOnCloseClickListener;

    /**
     * Must be called before the view is created. onViewCreated hands the current value to the
     * close button once, so a later call does not reach the button.
     */
    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnPanelClickListener(OnPanelClickListener onPanelClickListener) {
        this.mOnPanelClickListener = onPanelClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_edit_panel;
    }

    static {
        // Runs once when the class loads and turns on AppCompat's static setting for loading
        // vector drawables from resources, which affects the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = AlbumImageLoader.getInstance().getConfig();

        View viewPen = view.findViewById(R.id.pen);
        viewPen.setOnClickListener(this);
        //开关控制
        if (config.isPenEnabled()) {
            viewPen.setVisibility(View.VISIBLE);
        }

        View viewCut = view.findViewById(R.id.cut);
        viewCut.setOnClickListener(this);
        //开关控制
        if (config.isEditEnabled() && config.isClipEnabled()) {
            viewCut.setVisibility(View.VISIBLE);
        }

        View viewMosaic = view.findViewById(R.id.mosaic);
        viewMosaic.setOnClickListener(this);
        //开关控制
        if (config.isMosaicEnabled()) {
            viewMosaic.setVisibility(View.VISIBLE);
        }

        View viewClose = view.findViewById(R.id.close);
        // A null listener here leaves the close button with no click handler.
        viewClose.setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public void onClick(View v) {
        // With no panel listener, taps on the tool buttons are neither tracked nor reported.
        if (mOnPanelClickListener == null) {
            return;
        }
        String args = "bizid=" + AlbumImageLoader.getInstance().getConfig().getBizCode();
        final int id = v.getId();
        if (id == R.id.cut) {
            // Tracker labels differ from the enum names: CUT is logged as "Clip" and PEN as
            // "Graffiti".
            AlbumImageLoader.getInstance().getTracker().buttonClicked("Page_TaoAlbumEdit", "Clip", args);
            mOnPanelClickListener.onPanelClick(PanelType.CUT);
        } else if (id == R.id.pen) {
            AlbumImageLoader.getInstance().getTracker().buttonClicked("Page_TaoAlbumEdit", "Graffiti", args);
            mOnPanelClickListener.onPanelClick(PanelType.PEN);
        } else if (id == R.id.mosaic) {
            AlbumImageLoader.getInstance().getTracker().buttonClicked("Page_TaoAlbumEdit", "Mosaic", args);
            mOnPanelClickListener.onPanelClick(PanelType.MOSAIC);
        }
    }

    public interface OnPanelClickListener {

        void onPanelClick(PanelType type);
    }

    public enum PanelType {
        CUT,     //裁切
        PEN,     //涂鸦
        MOSAIC   //马赛克
    }
}
