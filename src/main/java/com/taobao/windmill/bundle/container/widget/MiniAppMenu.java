/*
 * Bottom-anchored dialog listing menu entries collected by MenuBuilder. The builder gathers main
 * items, extra items and an optional extra title; build hands it to the constructor, which turns
 * each entry into a TextView row, puts the extra title and extra items in their own vertical block
 * above the main items, and wraps all of it in a ScrollView. Each row made from an item forwards
 * taps to the builder's listener with that item. The extra block's visibility is switched
 * afterwards through showExtraView and hideExtraView.
 */
package com.taobao.windmill.bundle.container.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction.MenuItemType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The "more" menu of the mini-app nav bar: an optional extra row (title and app items) above the
 * menu items; a tap hands the item to the SelectMenuListener.
 */
public class MiniAppMenu extends Dialog {

    /**
     * Receives the MenuItemInfo of the tapped row; the extra title row carries no item, so tapping
     * it never reaches this callback.
     */
    public interface SelectMenuListener {
        void onSelectMenu(MenuItemInfo menuItem);
    }

    /**
     * Plain data holder; which fields are filled depends on the builder method: iconRes only
     * through addMenuItem, eventName only through the custom, list and extra methods.
     */
    public static class MenuItemInfo {
        public String title;
        public int iconRes;
        public String iconUrl;
        public String url;
        public String eventName;
        public MenuItemType itemType;
    }

    /**
     * Holds the extra title and extra items; kept as a field so its visibility can change after
     * construction.
     */
    private final LinearLayout extraView;

    /**
     * Package-private and reached through MenuBuilder.build; rows are created here from the
     * builder's lists, so builder changes made after this call do not alter this dialog.
     */
    MiniAppMenu(Context context, MenuBuilder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        extraView = new LinearLayout(context);
        extraView.setOrientation(LinearLayout.VERTICAL);
        // The title row is added only when non-empty; passing null info makes it a plain label
        // with no click handler.
        if (!TextUtils.isEmpty(builder.extraTitle)) {
            extraView.addView(label(context, builder.extraTitle, null, builder.listener));
        }
        // With no extra title and no extra items this block stays empty, and showExtraView then
        // hides it.
        for (MenuItemInfo info : builder.extraItems) {
            extraView.addView(label(context, info.title, info, builder.listener));
        }
        root.addView(extraView);
        for (MenuItemInfo info : builder.items) {
            root.addView(label(context, info.title, info, builder.listener));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
        // getWindow can return null, so the transparent background, bottom gravity, full width and
        // wrapped height are applied only when a window exists.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Padding is 14dp converted to pixels: at density 2.0 that is 28 px, and the icon gap is half
     * of it, 14 px. Null info yields a plain text row that ignores taps.
     */
    private static TextView label(Context context, String text, final MenuItemInfo info, final SelectMenuListener listener) {
        TextView view = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(15);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        if (info != null) {
            // An iconRes of 0 means no local icon; iconUrl is not loaded here.
            if (info.iconRes != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(info.iconRes, 0, 0, 0);
                view.setCompoundDrawablePadding(pad / 2);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null when setSelectMenuListener was never called, so
                    // taps are then ignored.
                    if (listener != null) {
                        listener.onSelectMenu(info);
                    }
                }
            });
        }
        return view;
    }

    public void showExtraView() {
        // Shown only when it holds at least one row; otherwise GONE so no empty gap appears.
        extraView.setVisibility(extraView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void hideExtraView() {
        extraView.setVisibility(View.GONE);
    }

    public static class MenuBuilder {
        private final List<MenuItemInfo> items = new ArrayList<>();
        private final List<MenuItemInfo> extraItems = new ArrayList<>();
        private String extraTitle;
        private SelectMenuListener listener;

        public MenuBuilder addMenuItem(String title, int iconRes, String iconUrl, String url, MenuItemType type) {
            MenuItemInfo info = new MenuItemInfo();
            info.title = title;
            info.iconRes = iconRes;
            info.iconUrl = iconUrl;
            info.url = url;
            info.itemType = type;
            items.add(info);
            return this;
        }

        /**
         * Removes every main item of that type, not just the first; extra items are untouched.
         * Passing null removes items whose itemType was never set, such as those from addListItem.
         */
        public MenuBuilder removeMenuItem(MenuItemType type) {
            Iterator<MenuItemInfo> it = items.iterator();
            while (it.hasNext()) {
                if (it.next().itemType == type) {
                    it.remove();
                }
            }
            return this;
        }

        public MenuBuilder addCustomItem(String title, String iconUrl, String url, String eventName) {
            MenuItemInfo info = new MenuItemInfo();
            info.title = title;
            info.iconUrl = iconUrl;
            info.url = url;
            info.eventName = eventName;
            // Tagged CUSTOM so removeMenuItem(CUSTOM) drops all such entries together.
            info.itemType = MenuItemType.CUSTOM;
            items.add(info);
            return this;
        }

        public MenuBuilder addListItem(String title, String iconUrl, String url, String eventName) {
            MenuItemInfo info = new MenuItemInfo();
            info.title = title;
            info.iconUrl = iconUrl;
            info.url = url;
            info.eventName = eventName;
            // itemType is left null here.
            items.add(info);
            return this;
        }

        /**
         * Extra items go to the block above the main list and are out of reach of removeMenuItem.
         */
        public MenuBuilder addExtraItem(String title, String iconUrl, String url, String eventName) {
            MenuItemInfo info = new MenuItemInfo();
            info.title = title;
            info.iconUrl = iconUrl;
            info.url = url;
            info.eventName = eventName;
            extraItems.add(info);
            return this;
        }

        public MenuBuilder setExtraTitle(String title) {
            extraTitle = title;
            return this;
        }

        public MenuBuilder setSelectMenuListener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current lists, so one builder can be built again
         * after changes.
         */
        public MiniAppMenu build(Context context) {
            return new MiniAppMenu(context, this);
        }
    }
}
