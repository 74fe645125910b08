/*
 * Shows a drop-down list under an anchor view where each row has a title, which is the item key,
 * above a smaller content line. A tap closes the list and runs that key's listener. addItem fills
 * the parallel lists keys and contentList plus a listener map. show() toggles the window and
 * builds it through init() and addRow() only when none exists. Each dismissal nulls popupWindow,
 * so the next show() rebuilds from the current lists and style fields. clean() empties the lists
 * so the menu can be refilled between showings.
 */
package com.sc.lazada.common.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 文本显示，点击关闭的popmenu
 */

public class TextPopupMenu {

    private Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    private LinearLayout container;
    private PopupWindow.OnDismissListener onDismissListener;

    private int gravity = Gravity.LEFT;

    /**
     * The default horizontal offset moves the menu 10dp to the left of the anchor's left edge.
     */
    private int paddingLeft = -DisplayUtils.dp2px(10);
    private int topMargin = 0;

    private int backgroundRes = CoreResIds.DrawableRes2.popup_bg_right; // 通用的popup背景

    private int itemWidth = DisplayUtils.dp2px(200);
    private int itemHeight = DisplayUtils.dp2px(60);
    private int paddingHorizontal = DisplayUtils.dp2px(14);
    private float textSize = 14;
    private float subTextSize = 10;
    private int textColor = CoreResIds.Colors.qn_3a434d; // 黑色文字
    private int selectedTextColor = CoreResIds.Colors.qn_999999; // 选中时使用的文字
    private int dividerColor = CoreResIds.Colors.qn_26ffffff; // 分割线颜色
    /**
     * A color resource id applied to each row only when it is greater than 0. The default is the
     * white resource.
     */
    private int itemBackgroundColor = CoreResIds.Colors.qn_ffffff; // 无的话不出现
    /**
     * Holds a key. A row whose title equals it draws its title with selectedTextColor.
     */
    private String selectedItem;

    /**
     * keys and contentList are parallel: index i holds one row's title and content. The listener
     * map is keyed by the same key.
     */
    private Map<String, View.OnClickListener> itemClickListeners = new ArrayMap<String, View.OnClickListener>();
    private List<String> keys = new ArrayList<>();
    private List<String> contentList = new ArrayList<>();

    private Drawable overlayDrawable = null;

    public TextPopupMenu(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
    }

    /**
     * Clears titles and contents but not the listener map or selectedItem. Because the map is no
     * longer empty, later addItem calls do not move the selection to the first new key, and a
     * re-added key replaces its old listener.
     */
    public void clean(){
        if (keys != null){
            keys.clear();
            contentList.clear();
        }
    }

    /**
     * Both key and text must be non-empty, or the item is dropped. While the map is empty, the
     * first accepted key becomes the selection.
     */
    public void addItem(String key, String text, View.OnClickListener listener){
        if (StringUtils2.isNotEmpty(key) && StringUtils2.isNotEmpty(text)) {
            if (itemClickListeners.size() == 0) {
                selectedItem = key;
            }

            keys.add(key);
            itemClickListeners.put(key, listener);
            contentList.add(text);
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(CoreResIds.Layouts.widget_popup, null, false);
        container = (LinearLayout)view.findViewById(CoreResIds.ResourceIds.list_container);
        container.setBackgroundColor(context.getResources().getColor(CoreResIds.Colors.qn_ffffff));
        // The last argument makes the window focusable, so it takes input focus and the back key
        // can close it.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //外部可触摸的设置
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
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

        // Rows are built only when both lists are non-empty and the same length. addItem appends
        // to both together, so their lengths match. Every row is added with needBreak false, so no
        // dividers appear between rows.
        if (keys.size() > 0 && contentList.size() > 0) {
            if (contentList.size() == keys.size()) {
                for (int i = 0; i < keys.size(); i++) {
                    addRow(keys.get(i), contentList.get(i), false);
                }

                // With an overlay drawable, a full-size view is appended after the rows, and
                // tapping it closes the menu.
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
        }

        // 计算如何居中
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            // measure(0, 0) measures as UNSPECIFIED to get the natural width, then centres under
            // the anchor less 6 px. For example, an anchor of 300 and content of 200 give an
            // offset of 47.
            popupWindow.getContentView().measure(0, 0);
            int measuredWidth = popupWindow.getContentView().getMeasuredWidth();
            paddingLeft = (anchorView.getWidth() - 6 - measuredWidth) / 2;
        }

    }

    private void addRow(final String title, String content, boolean needBreak) {
        if (needBreak) {
            CeDivider ceDivider = new CeDivider(context);
            ceDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ceDivider.setBackgroundColor(context.getResources().getColor(dividerColor));
            container.addView(ceDivider);
        }

        // Each row has a fixed size, and its vertical orientation stacks the title above the
        // content line.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        itemLayout.setLayoutParams(layoutParams);
        if (itemBackgroundColor > 0) {
            itemLayout.setBackgroundColor(context.getResources().getColor(itemBackgroundColor));
        }
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setOrientation(LinearLayout.VERTICAL);

        // 加标题，像标签
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setTextSize(textSize);
        // Title color is chosen once here, by comparing the key with selectedItem.
        if (title.equals(selectedItem)) {
            textView.setTextColor(context.getResources().getColor(selectedTextColor));
        }
        else {
            textView.setTextColor(context.getResources().getColor(textColor));
        }
        textView.setText(title);

        textView.setLayoutParams(layoutParams2);
        itemLayout.addView(textView);

        // 加默认的内容
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView subTextView = new TextView(context);
        subTextView.setTextSize(subTextSize);
        // The content line always uses selectedTextColor at subTextSize, whether or not the row is
        // selected.
        subTextView.setTextColor(context.getResources().getColor(selectedTextColor));
        subTextView.setText(content);

        subTextView.setLayoutParams(layoutParams3);
        itemLayout.addView(subTextView);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is stored and the window closed before that key's listener runs.
                selectedItem = title;
                dismissPopWindow();
                itemClickListeners.get(title).onClick(v);
            }
        });

        container.addView(itemLayout);
    }

    /**
     * Stores the key as the selection. Rows built by the next init color their titles from it.
     */
    public void selectItem(String selectedItem) {
        this.selectedItem = selectedItem;

        if (null != container) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child instanceof TextView) {
                    if (selectedItem.equals(this.selectedItem)) {
                        ((TextView) child).setTextColor(context.getResources().getColor(selectedTextColor));
                    } else {
                        ((TextView) child).setTextColor(context.getResources().getColor(textColor));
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
        // Returns false only when this call closed an open menu. Build or show errors are logged,
        // and the method still returns true.
        try {
            // 如果正在显示，隐藏它
            if (null != popupWindow && popupWindow.isShowing()) {
                dismissPopWindow();
                return false;
            }

            if (null == popupWindow) {
                init();
            }

            // paddingLeft and topMargin offset the menu from the anchor's bottom-left corner.
            popupWindow.showAsDropDown(anchorView, paddingLeft, topMargin);
            popupWindow.update();
        } catch (Exception e) {
            AppLog.e("WWOnlineStatus", e.getMessage(), e);
        }

        return true;
    }

    /**
     * Sizes are in pixels and apply only to rows built by the next init.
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
     * Only stores the key. Rows that are already built keep their colors.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }
}
