/*
 * Shows a drop-down list of text choices under an anchor view and reports taps through per-item
 * click listeners. Items are registered with addItem. show() toggles the menu and builds the
 * window and its rows through init() and addRow() only when no window exists. Each dismissal sets
 * popupWindow to null, so the next show() rebuilds from the current items, selection and style
 * fields, and setters called while the menu is open take effect only then. A tap stores the row's
 * text as selectedItem, closes the menu and then runs that text's listener.
 */
package com.sc.lazada.common.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.lazada.core.CoreResIds;
import com.sc.lazada.core.device.AppLog;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.util.StringUtils2;
import com.taobao.qui.cell.CeDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckPopupMenu {

    private Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    private LinearLayout container;
    private PopupWindow.OnDismissListener onDismissListener;

    private int gravity = Gravity.LEFT;

    /**
     * Horizontal offset passed to showAsDropDown. init overwrites it when gravity is
     * CENTER_HORIZONTAL.
     */
    private int paddingLeft = 0;
    /**
     * A negative vertical offset lifts the menu by 8dp, so it overlaps the bottom edge of the
     * anchor.
     */
    private int topMargin = -DisplayUtils.dp2px(8);

    private int backgroundRes = CoreResIds.DrawableRes2.popup_bg_right; // 通用的popup背景

    private int itemWidth = DisplayUtils.dp2px(177);
    private int itemHeight = DisplayUtils.dp2px(48);
    private int paddingHorizontal = DisplayUtils.dp2px(28);
    private float textSize = 14;
    private int textColor = CoreResIds.Colors.qn_ffffff; // 白色文字
    private int selectedTextColor = CoreResIds.Colors.qn_ff7008; // 选中时使用的文字
    private boolean showCheckmark = false;
    private int dividerColor = CoreResIds.Colors.qn_26ffffff; // 分割线颜色
    /**
     * A color resource id that addRow applies only when it is greater than 0, so the default 0
     * leaves rows without a background of their own.
     */
    private int itemBackgroundColor = 0; // 无的话不出现
    /**
     * Text of the highlighted row. addItem sets it to the first item, and taps, selectItem and
     * setSelectedItem change it. addRow compares each row against it when building.
     */
    private String selectedItem;

    /**
     * keys fixes the row order used by init, itemClickListeners maps each text to its listener,
     * and itemList receives the same texts as keys.
     */
    private List<String> itemList = new ArrayList<String>();
    private Map<String, View.OnClickListener> itemClickListeners = new ArrayMap<String, View.OnClickListener>();
    private List<String> keys = new ArrayList<>();

    private Drawable overlayDrawable = null;

    public CheckPopupMenu(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
    }

    /**
     * Empty text is ignored, and the first accepted item becomes the selection. A repeated text
     * adds another row, but the map keeps only the last listener, so both rows run that listener.
     */
    public void addItem(String text, View.OnClickListener listener){
        if (StringUtils2.isNotEmpty(text)) {
            if (itemClickListeners.size() == 0) {
                selectedItem = text;
            }

            keys.add(text);
            itemClickListeners.put(text, listener);
            itemList.add(text);
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(CoreResIds.Layouts.widget_popup, null, false);
        container = (LinearLayout)view.findViewById(CoreResIds.ResourceIds.list_container);
        container.setBackgroundResource(backgroundRes);
        // The last argument makes the window focusable, so it takes input focus and the back key
        // can close it.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //外部可触摸的设置
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // An animation style of -1 keeps the platform's default window animation.
        popupWindow.setAnimationStyle(-1);
        // Runs whenever the window closes. It calls the caller's listener first, then
        // dismissPopWindow clears popupWindow so the next show() rebuilds.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != onDismissListener) {
                    onDismissListener.onDismiss();
                }
                dismissPopWindow();
            }
        });

        // Rows follow insertion order, and each row after the first gets a divider above it. For
        // example, three items give row, divider, row, divider, row.
        if (keys.size() > 0) {
            int i = 0;
            for (String key : keys) {
                addRow(key, i != 0);
                i++;
            }

            // With an overlay drawable, a full-size view is appended after the rows, and tapping
            // it closes the menu.
            if (overlayDrawable != null){
                View overlay = new View(context);
                overlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                overlay.setBackgroundDrawable(overlayDrawable);
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopWindow();
                    }
                });
                container.addView(overlay);
            }
        }

        // 计算如何居中
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            // measure(0, 0) measures both axes as UNSPECIFIED, which gives the content's natural
            // width. The offset then centres it under the anchor less 6 px. For example, an anchor
            // of 300 and content of 200 give (300 - 6 - 200) / 2 = 47.
            popupWindow.getContentView().measure(0, 0);
            int measuredWidth = popupWindow.getContentView().getMeasuredWidth();
            paddingLeft = (anchorView.getWidth() - 6 - measuredWidth) / 2;
        }

    }

    private void addRow(final String text, boolean needBreak) {
        // The divider is 1 px tall, spans the full width and takes its color from the dividerColor
        // resource.
        if (needBreak) {
            CeDivider ceDivider = new CeDivider(context);
            ceDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ceDivider.setBackgroundColor(context.getResources().getColor(dividerColor));
            container.addView(ceDivider);
        }

        // Each row has a fixed itemWidth by itemHeight size with horizontal padding, and its
        // contents are centred vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        itemLayout.setLayoutParams(layoutParams);
        if (itemBackgroundColor > 0) {
            itemLayout.setBackgroundColor(context.getResources().getColor(itemBackgroundColor));
        }
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);

        // 加标题，像标签
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A weight of 1 lets the text take the remaining width, so the checkmark, when shown, sits
        // at the right end.
        layoutParams2.weight = 1;
        TextView textView = new TextView(context);
        textView.setTextSize(textSize);
        // Row colors are decided once here, when the row is built.
        if (text.equals(selectedItem)) {
            textView.setTextColor(context.getResources().getColor(selectedTextColor));
        }
        else {
            textView.setTextColor(context.getResources().getColor(textColor));
        }
        textView.setText(text);

        textView.setLayoutParams(layoutParams2);
        itemLayout.addView(textView);

        // 加打钩标识
        if (showCheckmark && text.equals(selectedItem)) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(CoreResIds.DrawableRes2.ic_selected);

            itemLayout.addView(imageView);
        }

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is closed before the item's listener runs.
                selectedItem = text;
                dismissPopWindow();
                itemClickListeners.get(text).onClick(v);
            }
        });

        container.addView(itemLayout);
    }

    /**
     * Stores the selection and, if rows have been built, recolors them. Any child that is a
     * ViewGroup with children is replaced by its first child, and each TextView found gets the
     * fixed qn_ff7008 or qn_ffffff color resources rather than selectedTextColor and textColor.
     */
    public void selectItem(String selectedItem) {
        this.selectedItem = selectedItem;

        if (null != container) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                    child = ((ViewGroup) child).getChildAt(0);
                }
                if (child instanceof TextView) {
                    if (((TextView) child).getText().toString().equals(this.selectedItem)) {
                        ((TextView) child).setTextColor(context.getResources().getColor(CoreResIds.Colors.qn_ff7008));
                    } else {
                        ((TextView) child).setTextColor(context.getResources().getColor(CoreResIds.Colors.qn_ffffff));
                    }
                }
            }
        }
    }

    /**
     * Closes the window if it is showing. popupWindow is set to null either way, which is how
     * show() knows to rebuild. Errors are logged.
     */
    private void dismissPopWindow() {
        try {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            popupWindow = null;
        } catch (Exception e) {
            AppLog.e("", e.getMessage());
        }
    }

    /**
     * 显示/隐藏
     * @return 关闭弹窗时返回 false，否则返回 true
     */
    public boolean show() {
        // Returns false only when this call closed an open menu. Errors while building or showing
        // are logged, and the method still returns true.
        try {
            // 如果正在显示，隐藏它
            if (null != popupWindow && popupWindow.isShowing()) {
                dismissPopWindow();
                return false;
            }

            if (null == popupWindow) {
                init();
            }

            // The offsets are relative to the anchor's bottom-left corner: paddingLeft moves the
            // menu right and topMargin moves it down.
            popupWindow.showAsDropDown(anchorView, paddingLeft, topMargin);
            popupWindow.update();
        } catch (Exception e) {
            AppLog.e("WWOnlineStatus", e.getMessage(), e);
        }

        return true;
    }

    /**
     * Sizes are in pixels and affect only rows built by the next init.
     */
    public void setItemHeight(int h) {
        itemHeight = h;
    }

    public void setPaddingHorizontal(int left) {
        paddingHorizontal = left;
    }

    public void setItemWidth(int w) {
        itemWidth = w;
    }

    /**
     * @param backgroundRes the backgroundRes to set
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * @param selectedTextColor the selectedTextColor to set
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTextColor(int i) {
        this.textColor = i;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * @param showCheckmark the showCheckmark to set
     */
    public void setShowCheckmark(boolean showCheckmark) {
        this.showCheckmark = showCheckmark;
    }

    /**
     * @param dividerColor the dividerColor to set
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /**
     * @param itemBackgroundColor the itemBackgroundColor to set
     */
    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
    }

    /**
     * @param topMargin the topMargin to set
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * @param onDismissListener the onDismissListener to set
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOverlayDrawable(Drawable overlayDrawable) {
        this.overlayDrawable = overlayDrawable;
    }

    /**
     * Only stores the value. Unlike selectItem, it does not touch rows that are already built.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }
}
