/*
 * Bottom panel for drawing in colour, with a colour selector, an undo button, and cancel and
 * confirm buttons. Colour picks and undo taps go to a ColorCallback, while cancel and confirm go
 * to a separate OnBottomClickListener. Either listener may be unset, in which case its taps are
 * dropped. Undo starts dimmed, and the owner changes its alpha through setUndoAlpha.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.view.ColorSelectorView;

public class BottomColorFragment extends BaseFragment implements View.OnClickListener, ColorSelectorView.OnColorCheckedListener {

    /**
     * Full and dimmed alpha levels for the undo button. The dimmed level equals the value
     * onViewCreated applies at start.
     */
    public static final float DEFAULT_ENABLED_ALPHA = 1.0f;
    public static final float DEFAULT_UNABLED_ALPHA = 0.3f;

    private View mUndoView;
    private ColorCallback mCallback;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_color_fragment;
    }

    private OnBottomClickListener mOnBottomClickListener;

    private ColorSelectorView mColorSelectorView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.undo);
        // Undo starts dimmed but stays clickable, because changing alpha does not disable the
        // view.
        setUndoAlpha(0.3f);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onGraffitiUndo();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        mColorSelectorView = (ColorSelectorView) view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(this);
    }

    /**
     * Passes the selector's chosen colour through unchanged. It is ignored when no ColorCallback
     * is set.
     */
    @Override
    public void onColorChecked(int color) {
        if (mCallback != null) {
            mCallback.onColorSelected(color);
        }
    }

    public void setColorCallback(ColorCallback colorCallback) {
        this.mCallback = colorCallback;
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.mOnBottomClickListener = onBottomClickListener;
    }

    /**
     * Cancel and confirm each check for the listener separately, so a tap with no listener set is
     * silently ignored.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cancel) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickOk();
            }
        }
    }

    /**
     * Valid only after onViewCreated, because mUndoView is null until the view is built.
     */
    public void setUndoAlpha(float alpha) {
        ViewCompat.setAlpha(mUndoView, alpha);
    }

    public interface ColorCallback {

        void onColorSelected(int color);

        void onGraffitiUndo();
    }

    public interface OnBottomClickListener {

        void onClickOk();

        void onClickCancel();
    }
}
