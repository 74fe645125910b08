/*
 * Builds a settings row by inflating a layout into this FrameLayout and looking up a title, a
 * switch, a mask view, a divider and a red dot. A subclass can swap the layout through
 * getLayoutId. Every public method forwards to one of those child views and does nothing when the
 * lookup found no such view, so a layout may omit any of them. Listener, tag, clickable and
 * checked state all belong to the switch, not to the row itself.
 */
package com.sc.lazada.common.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.ResIds;

public class SwitchMenuLayout extends FrameLayout {

    private TextView mTitle;
    /**
     * Protected, and initView does not look it up, so setSubTitle and updateSubTitleVisible have
     * no effect until a subclass assigns it.
     */
    protected TextView mSubTitle;
    private CommonSwitchButton mSwitchButton;
    private View mDivider;
    private View switchMask;
    private View mRedDot;

    public SwitchMenuLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Subclasses override this to supply another layout; it is called from the constructor, before
     * any subclass field initializers have run, so an override must not depend on them.
     */
    protected int getLayoutId() {
        return ResIds.Layout.lyt_switch_menu;
    }

    /**
     * Runs from every constructor; inflate attaches the layout as children of this view, so
     * findViewById searches it and yields null for any id the layout lacks.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mTitle = (TextView) findViewById(ResIds.ResourceIds.txt_title);
        mSwitchButton = (CommonSwitchButton) findViewById(ResIds.ResourceIds.btn_switch);
        mDivider = findViewById(ResIds.ResourceIds.divider);
        switchMask = findViewById(ResIds.ResourceIds.btn_switch_mask);
        mRedDot = findViewById(ResIds.ResourceIds.dot_switch_red);
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setTextBold(){
        if (mTitle != null) {
            mTitle.getPaint().setFakeBoldText(true);
        }
    }

    public void setSubTitle(String subTitle) {
        if (mSubTitle != null) {
            mSubTitle.setText(subTitle);
        }
    }

    /**
     * Returns false when there is no switch to ask.
     */
    public boolean isChecked() {
        return mSwitchButton != null && mSwitchButton.isChecked();
    }

    public void setChecked(boolean checked) {
        if (mSwitchButton != null) {
            mSwitchButton.setChecked(checked);
        }
    }

    public void updateSubTitleVisible(boolean visible) {
        if (mSubTitle != null) {
            mSubTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Redirects the standard View listener to the switch, so taps elsewhere on the row do not
     * reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        if (mSwitchButton != null) {
            mSwitchButton.setOnClickListener(onClickListener);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (mSwitchButton != null) {
            mSwitchButton.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public void setSwitchButtonTag(int tag) {
        if (mSwitchButton != null) {
            mSwitchButton.setTag(tag);
        }
    }

    public void setSwitchButtonClickable(boolean clickable) {
        if (mSwitchButton != null) {
            mSwitchButton.setClickable(clickable);
        }
    }

    /**
     * Attaches to the mask view rather than the switch, so taps on the mask are handled apart from
     * the switch's own listeners.
     */
    public void setMaskOnClickListener(OnClickListener l) {
        if (switchMask != null) {
            switchMask.setOnClickListener(l);
        }
    }

    /**
     * Assumes the divider's parent gives it FrameLayout.LayoutParams, since the cast throws
     * ClassCastException otherwise; the margins are written into the existing params object.
     */
    public void setDividerMargin(int start, int top, int end, int bottom) {
        if (mDivider != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDivider.getLayoutParams();
            lp.setMargins(start, top, end, bottom);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE, not a boolean.
     */
    public void setRedDotVisible(int visibility) {
        if (mRedDot != null) {
            mRedDot.setVisibility(visibility);
        }
    }
}
