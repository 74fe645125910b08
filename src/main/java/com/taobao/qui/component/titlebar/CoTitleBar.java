/*
 * Builds a title bar from an inflated layout with left, center and right panels, a divider, and a
 * centered title view placed directly in the root container. Each TitleBarAction is added to a
 * panel, tagged with its location and kept in one shared list. The removal methods search that
 * list by identity and use the stored location to pick the panel to detach the view from. The
 * constructor reads XML in order: title color before the title, then the default back action,
 * divider color, immersive padding, action text color, and last the right-action style that every
 * later right action shares.
 */
package com.taobao.qui.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.qui.DimensUtils;
import com.taobao.qui.QuiDrawableIds;

import java.util.ArrayList;
import java.util.Iterator;

/**
* 常见TitleBar样式，分左中右三个区,可以支持自定义TitleBarAction<br/>
* 1)带分割线<br/>
* 2)背景默认为qui_titlebar_bg
* 3)标题自动居中，左右各留80dp边距
* 4)标题支持TextView，支持点击
*/
public class CoTitleBar extends RelativeLayout{

    public final static float DEFAULT_TITLE_SIZE = 17;

    //regions on title bar.
    public static final int LOCATION_LEFT = 1;
    public static final int LOCATION_RIGHT = 1 << 1;
    /**
     * The three location values must stay distinct because removeAction and removeAllActions
     * switch on them to pick a panel.
     */
    public static final int LOCATION_CENTER = 3;

    public static final int TITLE_TEXT_COLOR = Color.parseColor("#3d4145");
    public static final int ACTION_TEXT_COLOR = Color.parseColor("#5F646E");
    public static final int DIVIDER_DEF_COLOR = Color.parseColor("#dcdde3");

    /**
     * Color given to each action as it is added. setActionTextColor also pushes a new value to
     * actions already added.
     */
    int mActionTextColor = ACTION_TEXT_COLOR;
    int mTitleTextColor = TITLE_TEXT_COLOR;

    private ImageTitleBarItem mBackAction;
    private TitleBarAction mTitleAction;
    /**
     * One instance is shared by every right action through setStyle, and its values are read from
     * XML once in the constructor.
     */
    private ActionAttributes rightActionStyle = new ActionAttributes();

    /**
     * Holds the actions of all three panels. Right actions go to the front and left and center
     * ones to the end, so adding left L, then right R1 and R2, gives [R2, R1, L].
     */
    private ArrayList<TitleBarAction> mActions = new ArrayList<>(4);

    private ViewGroup rootView;
    private LinearLayout leftPanel;
    private LinearLayout centerPanel;
    private LinearLayout rightPanel;
    private View divider;

    public CoTitleBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr);
        LayoutInflater.from(context).inflate(QuiDrawableIds.layout.qui_title_bar, this, true);

        rootView = (ViewGroup) findViewById(QuiDrawableIds.id.titlebar_container);
        leftPanel = (LinearLayout) rootView.findViewById(QuiDrawableIds.id.left_panel);
        centerPanel = (LinearLayout) rootView.findViewById(QuiDrawableIds.id.center_panel);
        rightPanel = (LinearLayout) rootView.findViewById(QuiDrawableIds.id.right_panel);
        divider = rootView.findViewById(QuiDrawableIds.id.divider);

        TypedArray ta = context.obtainStyledAttributes(attr,
                QuiDrawableIds.styleable.CoTitleBar,
                defStyle,
                QuiDrawableIds.style.QUI_Component_TitleBar);

        // Keeps a background set by XML or style, and falls back to the default drawable only when
        // none is set.
        if(this.getBackground() == null) {
            this.setBackgroundResource(QuiDrawableIds.drawable.qui_titlebar_bg);
        }

        String title = ta.getString(QuiDrawableIds.styleable.CoTitleBar_title_text);
        // Read before setTitle because setTitle uses mTitleTextColor when it creates the text
        // title. With no title attribute, the title is created with null text.
        mTitleTextColor = ta.getColor(QuiDrawableIds.styleable.CoTitleBar_title_text_color, TITLE_TEXT_COLOR);
        setTitle(title);

        // Defaults to true, so the back action exists unless XML turns it off. A missing drawable
        // makes buildDefaultBackAction use the built-in return icon.
        boolean backVisible = ta.getBoolean(QuiDrawableIds.styleable.CoTitleBar_back_action, true);
        if(backVisible) {
            Drawable back = ta.getDrawable(QuiDrawableIds.styleable.CoTitleBar_back_action_drawable);
            //添加默认返回按钮
            buildDefaultBackAction(back, true);
        }

        divider.setBackgroundColor(ta.getColor(QuiDrawableIds.styleable.CoTitleBar_qui_divider_color, DIVIDER_DEF_COLOR));
        boolean immersive = ta.getBoolean(QuiDrawableIds.styleable.CoTitleBar_use_immersive_padding, false);
        if(immersive)
            useImmersivePadding();

        // Read after the back action was added, so the back action was given the initial
        // ACTION_TEXT_COLOR, not this value.
        mActionTextColor = ta.getColor(QuiDrawableIds.styleable.CoTitleBar_action_text_color, ACTION_TEXT_COLOR);
        ta.recycle();

        // Uses the CoRightAction styleable with no default style, so absent attributes fall back
        // to the literal defaults in that method.
        obtainActionStyledAttributes(context, attr);
    }


    public CoTitleBar(Context context) {
        this(context, null);
    }

    public CoTitleBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    private void obtainActionStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, QuiDrawableIds.styleable.CoRightAction);

        Drawable right_action_background = ta.getDrawable(QuiDrawableIds.styleable.CoRightAction_right_action_background);
        // -1 when the attribute is missing; the paddings default to 0 and the margin flag to
        // false.
        int right_action_height = ta.getDimensionPixelSize(QuiDrawableIds.styleable.CoRightAction_right_action_height, -1);
        int right_action_padding_left = ta.getDimensionPixelSize(QuiDrawableIds.styleable.CoRightAction_right_action_padding_left,0);
        int right_action_padding_right = ta.getDimensionPixelSize(QuiDrawableIds.styleable.CoRightAction_right_action_padding_right,0);
        boolean right_action_is_margin_left_right = ta.getBoolean(QuiDrawableIds.styleable.CoRightAction_right_action_is_margin_left_right,false);
        // A missing background is null and setAttribute drops it, while the boxed numbers and the
        // flag are always stored, so the map ends with four or five entries.
        rightActionStyle.setAttribute(ActionAttributes.KEY_RIGHT_ACTION_BACKGROUND, right_action_background);
        rightActionStyle.setAttribute(ActionAttributes.KEY_RIGHT_ACTION_HEIGHT, right_action_height);
        rightActionStyle.setAttribute(ActionAttributes.KEY_RIGHT_ACTION_PADDING_LEFT, right_action_padding_left);
        rightActionStyle.setAttribute(ActionAttributes.KEY_RIGHT_ACTION_PADDING_RIGHT, right_action_padding_right);
        rightActionStyle.setAttribute(ActionAttributes.KEY_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT, right_action_is_margin_left_right);

        ta.recycle();
    }

    /**
     * 为沉浸式状态栏添加间距保护
     * 在4.4版本及以上版本中
     * 若全屏展示使用沉浸式状态栏，请调用该方法
     */
    public void useImmersivePadding() {
        // Applies only from KitKat up; on older versions the padding is left unchanged. The top
        // padding is replaced, not added to, so calling this twice still leaves one status bar
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DimensUtils.getStatusBarHeight(getContext());
            this.setPadding(this.getPaddingLeft() , statusBarHeight,
                    this.getPaddingRight(), this.getPaddingBottom());
        }
    }

    /**
     * 设置标题文本
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // The first call creates the text title. Later calls only change its text, and they do
        // nothing if replaceTitleAction installed a non-text title.
        if (mTitleAction == null) {
            TextTitleBarItem item = new TextTitleBarItem(title);
            item.setTextSize(DEFAULT_TITLE_SIZE);
            item.setTextColor(mTitleTextColor);
            mTitleAction = item;

            RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(QuiDrawableIds.dimen.qw_title_bar_height));
            // Reserves 80dp on each side, converted to pixels for the current density.
            lp.rightMargin = lp.leftMargin = DimensUtils.dipToPixel(getContext(), 80);
            // -1 is RelativeLayout.TRUE, which turns the rule on.
            lp.addRule(CENTER_IN_PARENT, -1);
            View titleView = mTitleAction.createView(getContext());
            titleView.setLayoutParams(lp);
            rootView.addView(titleView);
        } else {
            if (mTitleAction instanceof TextTitleBarItem)
                ((TextTitleBarItem) mTitleAction).setText(title);
        }
    }

    /**
     * 获取标题Action
     * @return
     */
    public TitleBarAction getTitleAction() {
        return mTitleAction;
    }

    /**
     * 替换标题
     * @param titleAction 新的标题
     * @return 老的标题
     */
    public TitleBarAction replaceTitleAction(TitleBarAction titleAction) {
        TitleBarAction prev = mTitleAction;
        // Passing the current title returns it without touching the views.
        if(prev == titleAction)
            return prev;

        if(prev != null) {
            rootView.removeView(prev.getView());
        }
        this.mTitleAction = titleAction;

        // A null title just removes the old one, and a later setTitle then builds a new text
        // title. A new title gets wrap-content size and no side margins, unlike the one built by
        // setTitle.
        if(this.mTitleAction != null) {
            RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT, -1);
            View view = mTitleAction.createView(getContext());
            view.setLayoutParams(lp);
            rootView.addView(view);
        }
        return prev;
    }

    /**
     * 设置标题文本颜色
     * @param color 颜色
     */
    public void setTitleTextColor(@ColorInt int color) {
        // Changes only the current title. mTitleTextColor keeps its value, so a text title rebuilt
        // later by setTitle uses the constructor's color.
        if(mTitleAction != null) {
            mTitleAction.setTextColor(color);
        }
    }
    /**
     * 设置标题点击事件
     * @param listener 点击事件
     */
    public void setTitleActionListener(OnClickListener listener) {
        if(mTitleAction != null) {
            mTitleAction.setClickListener(listener);
        }
    }

    public void setActionTextColor(@ColorInt int actionTextColor) {
        this.mActionTextColor = actionTextColor;
        if(mActions != null) {
            for(TitleBarAction action: mActions) {
                action.setTextColor(actionTextColor);
            }
        }
    }

    public void setDividerColor(@ColorInt int color) {
        divider.setBackgroundColor(color);
    }

    //构造返回按钮
    private void buildDefaultBackAction(Drawable drawable, boolean visible) {
        // A second call only logs, leaving the existing back action and its listener as they are.
        if(mBackAction == null) {
            if(drawable == null)
                mBackAction = new ImageTitleBarItem(QuiDrawableIds.drawable.ic_mxdc_return);
            else
                mBackAction = new ImageTitleBarItem(drawable);

            mBackAction.setResId(QuiDrawableIds.id.titlebar_back);
            mBackAction.setClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the host only when the context is an Activity; otherwise the click
                    // does nothing.
                    if (getContext() instanceof Activity)
                        ((Activity) getContext()).finish();
                }
            });

            // Going through addLeftAction puts the back action in mActions. removeAction and
            // removeAllActions(LOCATION_LEFT) can therefore drop it, and they clear mBackAction
            // when they do.
            addLeftAction(mBackAction);
            mBackAction.setVisible(visible);
        } else {
            Log.e("TitleBar", "already has back action, set invalidate");
        }
    }

    public void setBackActionVisible(boolean visible) {
        if (mBackAction != null) {
            mBackAction.setVisible(visible);
        }
    }
    public void setBackActionDrawable(Drawable drawable){
        // Builds the back action first if it was never made or was removed, then sets the drawable
        // on it.
        if(mBackAction == null) {
            buildDefaultBackAction(drawable, true);
        }
        mBackAction.setDrawable(drawable);
    }

    /**
     * 为返回键设置点击事件
     * @param listener 点击事件
     */
    public void setBackActionListener(OnClickListener listener) {
        if (mBackAction != null) {
            mBackAction.setClickListener(listener);
        }
    }

    public boolean contains(TitleBarAction action) {
        for(TitleBarAction a: mActions) {
            if(a == action) {
                return true;
            }
        }

        return false;
    }


    public void addLeftAction(TitleBarAction action) {
        if(action == null) return;
        action.location = LOCATION_LEFT;
        action.setTextColor(mActionTextColor);
        mActions.add(action);
        leftPanel.addView(action.createView(getContext()));
    }

    public void addRightAction(TitleBarAction action) {
        if(action == null) return;

        action.location = LOCATION_RIGHT;
        action.setTextColor(mActionTextColor);
        // Inserted at index 0 both in the list and in the right panel, so the newest right action
        // is the panel's first child.
        mActions.add(0, action);
        //set right attributes to TitleBarAction
        action.setStyle(rightActionStyle);
        rightPanel.addView(action.createView(getContext()), 0);
    }


    public void addCenterAction(TitleBarAction action) {
        if(action == null) return;
        action.location = LOCATION_CENTER;
        action.setTextColor(mActionTextColor);
        mActions.add(action);
        centerPanel.addView(action.createView(getContext()));
    }

    public void showAction(TitleBarAction action) {
        if(action != null)
            action.setVisible(true);
    }

    public void hideAction(TitleBarAction action) {
        if(action != null)
            action.setVisible(false);
    }

    /**
     * Compares by identity and returns the removed action. It returns null when the action was
     * never added, which makes removeAction skip the panel.
     */
    private TitleBarAction remove(TitleBarAction action) {
        for(int i=0;i<mActions.size(); i++) {
            TitleBarAction item = mActions.get(i);
            if(item == action) {
                mActions.remove(i);

                if(mBackAction == action) {
                    mBackAction = null;
                }
                return item;
            }
        }
        return null;
    }

    private void removeAll(int location) {
        // The iterator's remove lets entries be dropped during the walk without a
        // ConcurrentModificationException.
        Iterator<TitleBarAction> iterator = mActions.listIterator();
        while(iterator.hasNext()) {
            TitleBarAction curr = iterator.next();
            if(curr.getLocation() == location) {
                iterator.remove();
                if(mBackAction == curr) {
                    mBackAction = null;
                }
            }
        }
    }

    public void removeAction(TitleBarAction action) {
        if(action == null) return;
        TitleBarAction removed = remove(action);
        if(removed == null)
            return;

        // The panel is chosen from the location stored when the action was added.
        switch (action.getLocation()) {
            case LOCATION_LEFT:
                leftPanel.removeView(action.getView());
                break;
            case LOCATION_RIGHT:
                rightPanel.removeView(action.getView());
                break;
            case LOCATION_CENTER:
                centerPanel.removeView(action.getView());
                break;
        }

    }
    public void removeAllActions(int location) {
        removeAll(location);
        // A location other than the three constants matches no panel, so no views are removed.
        switch (location) {
            case LOCATION_LEFT:
                leftPanel.removeAllViews();
                break;
            case LOCATION_RIGHT:
                rightPanel.removeAllViews();
                break;
            case LOCATION_CENTER:
                centerPanel.removeAllViews();
                break;
        }
    }
}
