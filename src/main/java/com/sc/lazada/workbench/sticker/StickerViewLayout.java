package com.sc.lazada.workbench.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of the share-image editor that holds the stickers put on the picture; it keeps the list
 * of stickers added so the editor can unselect them all, takes out a sticker deleted by its corner
 * and unselects the others when one is selected.
 */
public class StickerViewLayout extends RelativeLayout {

    private final List<StickerView> stickerViewList = new ArrayList<>();

    public StickerViewLayout(Context context) {
        super(context);
    }

    public StickerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof StickerView) {
            final StickerView sticker = (StickerView) child;
            stickerViewList.add(sticker);
            sticker.setOnRemovedListener(new StickerView.OnRemovedListener() {
                @Override
                public void onRemoved() {
                    removeView(sticker);
                }
            });
            sticker.setOnSelectedListener(new StickerView.OnSelectedListener() {
                @Override
                public void onSelected() {
                    for (StickerView other : stickerViewList) {
                        other.setSelected(other == sticker);
                        other.invalidate();
                    }
                }
            });
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        stickerViewList.remove(view);
    }

    public List<StickerView> getStickerViewList() {
        return stickerViewList;
    }
}
