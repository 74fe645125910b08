/*
 * Bottom bar with filter, sticker and edit buttons that reports each tap as an integer type code
 * to a single listener. Which buttons become visible is decided when the view is created, from the
 * shared album config and, for edit, feature flags. Each tap is first logged to the tracker with
 * the business code and then forwarded. With no listener set, taps do nothing.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.FeatureUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BottomAdsorbFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 贴纸
     */
    public static final int TYPE_STICKER = 2;
    /**
     * 编辑
     */
    public static final int TYPE_EDIT = 3;
    /**
     * 滤镜
     */
    public static final int TYPE_FILTER = 1;

    private OnBottomClickListener mOnBottomClickListener;

    /**
     * Read once when the fragment is constructed, so this instance does not see later config
     * changes.
     */
    private Config mConfig = AlbumImageLoader.getInstance().getConfig();

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_adsorb_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View filterBtn = view.findViewById(R.id.bottom_filter);
        filterBtn.setOnClickListener(this);
        // 开关控制
        if (mConfig.isFilterEnabled()) {
            filterBtn.setVisibility(View.VISIBLE);
        }

        View stickerBtn = view.findViewById(R.id.bottom_sticker);
        stickerBtn.setOnClickListener(this);
        // 开关控制
        if (mConfig.isStickerEnabled()) {
            stickerBtn.setVisibility(View.VISIBLE);
        }

        View editBtn = view.findViewById(R.id.bottom_edit);
        editBtn.setOnClickListener(this);
        // 开关控制
        if (mConfig.isEditEnabled() && FeatureUtils.isTertiaryFeatureEnabled()) {
            editBtn.setVisibility(View.VISIBLE);
        } else if (FeatureUtils.isQuaternaryFeatureEnabled()) {
            editBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.mOnBottomClickListener = onBottomClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a click is neither tracked nor forwarded.
        if (mOnBottomClickListener == null) {
            return;
        }
        String args = "bizid=" + AlbumImageLoader.getInstance().getConfig().getBizCode();
        int id = v.getId();
        if (id == R.id.bottom_filter) {
            AlbumImageLoader.getInstance().getTracker().buttonClicked("Page_TaoAlbumEdit", "Filter", args);
            mOnBottomClickListener.onBottomClick(TYPE_FILTER);
        } else if (id == R.id.bottom_sticker) {
            AlbumImageLoader.getInstance().getTracker().buttonClicked("Page_TaoAlbumEdit", "Sticker", args);
            mOnBottomClickListener.onBottomClick(TYPE_STICKER);
        } else if (id == R.id.bottom_edit) {
            AlbumImageLoader.getInstance().getTracker().buttonClicked("Page_TaoAlbumEdit", "Edit", args);
            mOnBottomClickListener.onBottomClick(TYPE_EDIT);
        }
    }

    /**
     * Limits listener arguments to the three TYPE_ constants at compile time only. SOURCE
     * retention means nothing is checked at runtime.
     */
    @IntDef({TYPE_FILTER, TYPE_STICKER, TYPE_EDIT})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public interface OnBottomClickListener {

        void onBottomClick(@Type int type);
    }
}
