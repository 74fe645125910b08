/*
 * Builds an anchored popup list of text rows and rebuilds it each time it opens. Callers register
 * rows with addItem and adjust the look through setters; show() calls init, which inflates the
 * popup, adds one row per registered text with one-pixel dividers between rows and an optional
 * trailing tap-to-close view, then drops it below the anchor. Each row's tag is its text, which
 * setSelectedItem and setItemSubText use to find rows again. selectedText is shared state: the
 * first added item, a setter or the last tapped row decides which row gets the selected color.
 * Dismissal nulls the popup, so setter changes apply from the next show().
 */
package com.sc.lazada.wallet.view;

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
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.util.StringUtils2;
import com.taobao.qui.cell.CeDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 弹出菜单，可以设置对应的文本、item的高度、选中项的文字颜色
 */
public class DropdownMenu {
    /**
     * dismiss listener
     */
    private PopupWindow.OnDismissListener onDismissListener;
    /**
     * Null until show() builds it and again after dismissPopWindow; show() checks for null to
     * decide whether init must run.
     */
    private PopupWindow popupWindow;
    /**
     * 右侧或者左侧弹出窗口的Yoffset
     */
    private int topMargin = -DisplayUtils.dp2px(8);
    /**
     * Rows drop below this view, and its width feeds the centered offset computed in init.
     */
    private View anchorView;
    /**
     * Horizontal offset for showAsDropDown; stays 0 unless init recomputes it for centered
     * gravity.
     */
    private int paddingLeft = 0;
    /**
     * Only Gravity.CENTER_HORIZONTAL changes behavior, inside init.
     */
    private int gravity = Gravity.LEFT;
    /**
     * Pixel sizes: each row is popupWidth by itemHeight, with itemPaddingH on its left and right.
     */
    private int itemHeight = DisplayUtils.dp2px(48);
    private int itemPaddingH = DisplayUtils.dp2px(28);
    /**
     * Holds rows, dividers and the trailing view in order; init replaces it on every build, so
     * views from an earlier opening are not reused.
     */
    private LinearLayout listContainer;
    /**
     * Used to inflate the layout, create views and resolve color resource ids.
     */
    private Context context;
    /**
     * 右侧Popup菜单的背景
     */
    private int popupBgRes = CoreResIds.DrawableRes2.popup_bg_right;
    /**
     * 右侧弹窗的宽度
     */
    private int popupWidth = DisplayUtils.dp2px(177);
    /**
     * 选中项的颜色
     */
    private int selectedTextColor = CoreResIds.ColorIds.qn_ff7008;
    /**
     * 没有选中时的文字颜色
     */
    private int normalTextColor = CoreResIds.ColorIds.qn_ffffff;
    /**
     * Text of the row drawn in selectedTextColor; compared with equals, so with duplicate texts
     * every matching row is highlighted.
     */
    private String selectedText;
    /**
     * Passed to TextView.setTextSize, which treats it as scaled pixels.
     */
    private float textSize = 14;
    /**
     * 全局满足状态
     */
    private boolean stateFlag = false;
    /**
     * 分隔线颜色
     */
    private int dividerColor = CoreResIds.ColorIds.qn_26ffffff;
    /**
     * item背景色
     */
    private int itemBgColor = 0;
    /**
     * itemList and itemNames receive the same texts in the same order, duplicates included; init
     * builds rows from itemNames.
     */
    private List<String> itemList = new ArrayList<String>();
    /**
     * One listener per distinct text: adding the same text again replaces its listener, and every
     * row with that text then fires the latest one.
     */
    private Map<String, View.OnClickListener> listenerMap = new ArrayMap<String, View.OnClickListener>();
    private List<String> itemNames = new ArrayList<String>();
    /**
     * Null means no trailing view is added after the rows.
     */
    private Drawable outsideDrawable = null;

    /**
     * Only stores the references; no view exists until show() runs init.
     */
    public DropdownMenu(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
    }

    /**
     * 添加菜单项
     *
     * @param text     菜单上显示的文字
     * @param listener 点击菜单项回调
     */
    public void addItem(String text, View.OnClickListener listener) {
        // Null or empty text is ignored, so it neither adds a row nor becomes selected.
        if (StringUtils2.isNotEmpty(text)) {
            // The first accepted item becomes selected, overriding any earlier setSelectedText
            // call; to pick another, call setSelectedText or setSelectedItem after adding items.
            if (listenerMap.size() == 0) {
                selectedText = text;
            }
            itemNames.add(text);
            listenerMap.put(text, listener);
            itemList.add(text);
        }
    }

    /**
     * 创建弹窗及菜单项
     */
    private void init() {
        // Inflated without a parent; the popup window becomes its container.
        View customView = LayoutInflater.from(context).inflate(CoreResIds.LayoutIds.widget_popup, null, false);
        listContainer = (LinearLayout) customView.findViewById(CoreResIds.ResourceIds.list_container);
        listContainer.setBackgroundResource(popupBgRes);
        //create a custom popup window
        popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // -1 selects the platform's default popup animation.
        popupWindow.setAnimationStyle(-1);
        // Runs the caller's listener first, then dismissPopWindow clears the field so the next
        // show() rebuilds everything.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                dismissPopWindow();
            }
        });
        if (itemNames.size() > 0) {
            int i = 0;
            for (String text : itemNames) {
                // i != 0 puts a divider before every row except the first.
                addItemView(text, i != 0);
                i++;
            }
            if (outsideDrawable != null) {
                View outerView = new View(context);
                // The trailing view fills the space after the rows; tapping it closes the popup.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                outerView.setLayoutParams(params);
                outerView.setBackgroundDrawable(outsideDrawable);
                outerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopWindow();
                    }
                });
                listContainer.addView(outerView);
            }
        }
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural width before it
            // is shown; e.g. an anchor of 300px and content of 200px give (300 - 6 - 200) / 2 =
            // 47px of offset.
            popupWindow.getContentView().measure(0, 0);
            int popupContentWidth = popupWindow.getContentView().getMeasuredWidth();
            paddingLeft = (anchorView.getWidth() - 6 - popupContentWidth) / 2;
        }
    }

    /**
     * add item in to contaner
     *
     * @param text   item text
     * @param isShow if show separate line
     */
    private void addItemView(String text, boolean isShow) {
        if (isShow) {
            CeDivider divider = new CeDivider(context);
            // One pixel tall and as wide as the container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(context.getResources().getColor(dividerColor));
            listContainer.addView(divider);
        }
        // 定义Item的容器
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(popupWidth, itemHeight);
        // Fixed-size row; its first child is the main text and setItemSubText may add a second
        // one.
        final LinearLayout itemContainer = new LinearLayout(context);
        itemContainer.setPadding(itemPaddingH, 0, itemPaddingH, 0);
        itemContainer.setLayoutParams(containerParams);
        // 0 means no row background; any positive value is used as a color resource id.
        if (itemBgColor > 0) {
            itemContainer.setBackgroundColor(context.getResources().getColor(itemBgColor));
        }
        itemContainer.setGravity(Gravity.CENTER_VERTICAL);
        // 定义Item的文字
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the main text take the free width, pushing a later sub-text to the row's
        // end.
        layoutParams.weight = 1.0f;
        TextView textView = new TextView(context);
        textView.setTextSize(textSize);
        // Color is chosen from selectedText at build time, so each rebuild reflects the latest
        // selection.
        if (text.equals(selectedText)) {
            textView.setTextColor(context.getResources().getColor(selectedTextColor));
        } else {
            textView.setTextColor(context.getResources().getColor(normalTextColor));
        }
        textView.setText(text);
        textView.setLayoutParams(layoutParams);
        itemContainer.addView(textView);
        //set click listener
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is recorded and the popup closed before the item's listener runs.
                selectedText = text;
                dismissPopWindow();
                listenerMap.get(text).onClick(v);
            }
        });
        // The tag lets setSelectedItem and setItemSubText find this row by its text; dividers and
        // the trailing view carry no tag.
        itemContainer.setTag(text);
        listContainer.addView(itemContainer);
    }

    /**
     * 设置选项的副文本
     */
    public void setItemSubText(String text, String subText) {
        // Walks the views init built, so show() must have run; every row whose tag equals text is
        // changed.
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            if (listContainer.getChildAt(i).getTag() != null && listContainer.getChildAt(i).getTag().equals(text)) {
                LinearLayout itemLayout = (LinearLayout) listContainer.getChildAt(i);
                // Index 1 is the sub-text slot: created on the first call, updated in place
                // afterwards.
                if (itemLayout.getChildAt(1) == null) {
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setText(subText);
                    textView.setTextColor(context.getResources().getColor(selectedTextColor));
                    textView.setTextSize(textSize);
                    itemLayout.addView(textView);
                } else {
                    ((TextView) itemLayout.getChildAt(1)).setText(subText);
                }
            }
        }
    }

    /**
     * 设置选中的项
     *
     * @param text 选中项的文字
     */
    public void setSelectedItem(String text) {
        // Stored even when no popup exists, so the next build uses it.
        selectedText = text;
        // 设置新选中的项的颜色
        if (listContainer != null) {
            int childCount = listContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = listContainer.getChildAt(i);
                // Only tagged row containers whose first child is a TextView are recolored;
                // dividers and the trailing view are skipped.
                if (child instanceof LinearLayout && child.getTag() != null
                        && ((LinearLayout) child).getChildAt(0) instanceof TextView) {
                    TextView itemText = (TextView) ((LinearLayout) child).getChildAt(0);
                    if (child.getTag().equals(selectedText)) {
                        itemText.setTextColor(context.getResources().getColor(selectedTextColor));
                    } else {
                        itemText.setTextColor(context.getResources().getColor(normalTextColor));
                    }
                }
            }
        }
    }

    /**
     * 销毁菜单窗口
     */
    public void dismissPopWindow() {
        // Can be called repeatedly: a null or hidden popup is skipped and the field is cleared
        // either way; errors are only logged.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Clearing forces the next show() to rebuild through init, picking up setter changes.
            popupWindow = null;
        } catch (Exception e) {
            LazadaLog.error("", e.getMessage());
        }
    }

    /**
     * 显示弹窗，若已显示则关闭并返回 false
     */
    public boolean show() {
        try {
            // Acts as a toggle: show() while the menu is open closes it and returns false.
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopWindow();
                return false;
            }
            if (popupWindow == null) {
                init();
            }
            // Offsets are relative to the anchor's bottom-left corner: paddingLeft to the right,
            // topMargin downward, so the default negative margin moves it up.
            popupWindow.showAsDropDown(anchorView, paddingLeft, topMargin);
            popupWindow.update();
        } catch (Exception e) {
            LazadaLog.error("WWOnlineStatus", e.getMessage(), e);
        }
        // Also returns true when building or showing throws; the error is only logged.
        return true;
    }

    /**
     * 设置Item的单元格高度
     */
    public void setItemHeight(int itemHeight) {
        // Like the other look setters, takes effect only when init next runs, i.e. on a show()
        // after the popup was dismissed.
        this.itemHeight = itemHeight;
    }

    /**
     * 设置Item的左右Padding
     */
    public void setItemPaddingH(int itemPaddingH) {
        this.itemPaddingH = itemPaddingH;
    }

    /**
     * 设置弹窗的宽度
     */
    public void setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
    }

    /**
     * 设置popup的自定义背景图
     */
    public void setPopupBgRes(int resourceId) {
        this.popupBgRes = resourceId;
    }

    /**
     * 设置Item选中项的颜色
     */
    public void setSelectedTextColor(int colorId) {
        this.selectedTextColor = colorId;
    }

    /**
     * 设置item正常的文字颜色
     */
    public void setNormalTextColor(int colorId) {
        this.normalTextColor = colorId;
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    /**
     * 设置全局状态
     *
     * @param flag 全局满足状态
     */
    public void setStateFlag(boolean flag) {
        this.stateFlag = flag;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setItemBgColor(int itemBgColor) {
        this.itemBgColor = itemBgColor;
    }

    /**
     * 设置顶部边距
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * 菜单项之后追加的背景Drawable，点击后关闭弹窗
     */
    public void setOutsideDrawable(Drawable outsideDrawable) {
        this.outsideDrawable = outsideDrawable;
    }

    /**
     * 默认选中文本
     */
    public void setSelectedText(String selectedText) {
        // Unlike setSelectedItem, does not recolor rows already on screen; the first addItem call
        // overrides a value set before it.
        this.selectedText = selectedText;
    }
}
