/*
 * Shows a dialog holding an optional title and a list of one-line text items, built through
 * ContextMenuBuilder. The builder's create() copies the listeners and tags into a new
 * CoContextMenu, limits the list height to 80% of the screen height, and builds each row as a
 * TextView whose tag is its index. The menu itself is each row's click listener. A click calls the
 * plain index listener if one is set, or otherwise the tag listener with the matching tag, and
 * then always dismisses the menu.
 */
package com.taobao.qui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.DimensUtils;
import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.cell.CeMaxHeightScrollView;

/**
 * 弹出的菜单,本身是一个Dialog。
 */
public class CoContextMenu extends Dialog implements View.OnClickListener {
    private static final int SUBTITLE_TEXT_SIZE = 12;
    private static final int ITEM_TEXT_SIZE = 16;
    private static final int HINT_TEXT_COLOR = Color.parseColor("#999999");
    private static final int ITEM_TEXT_COLOR = Color.parseColor("#3D4145");
    
    private SelectMenuListener selectMenuListener;
    private SelectMenuTagListener selectMenuTagListener;
    /**
     * Parallel to the item array: tags[i] belongs to the row tagged with index i.
     */
    private Object[] tags;

    /**
     * Package-private, so callers outside the package get menus only through
     * builder().create(context).
     */
    CoContextMenu(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the row index in addMenuItems, so it always unboxes to an index in 0
        // to items.length - 1.
        int index = (Integer)v.getTag();

        // When both listeners are set, only SelectMenuListener is called.
        if (null != selectMenuListener) {
            selectMenuListener.onSelectMenu(index);
        } else if (null != selectMenuTagListener) {
            // Covers tags being null or shorter than the item list (setItems(items) keeps earlier
            // tags), in which case the listener gets a null tag.
            if (index >= 0 && tags != null && index < tags.length) {
                selectMenuTagListener.onSelectMenu(index, tags[index]);
            } else {
                selectMenuTagListener.onSelectMenu(index, null);
            }
        }

        // Runs even when no listener is set, so every row click closes the menu.
        dismiss();
    }


    public interface SelectMenuListener{
        void onSelectMenu(int index);
    }

    public interface SelectMenuTagListener {
        void onSelectMenu(int index, Object tag);
    }
    
    public static ContextMenuBuilder builder() {
        return new ContextMenuBuilder();
    }

    public static class ContextMenuBuilder {
        private SelectMenuListener selectMenuListener;
        private SelectMenuTagListener selectMenuTagListener;
        private CharSequence title;
        private CharSequence[] items;
        private Object[] tags;


        private ContextMenuBuilder() {}


        public ContextMenuBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }


        public ContextMenuBuilder setItems(CharSequence[] items) {
            this.items = items;
            return this;
        }


        public ContextMenuBuilder setItems(CharSequence[] items, Object[] tags) {
            // Both arrays must be non-null; on a length mismatch the error is logged and the
            // earlier items and tags are kept unchanged.
            if (items.length != tags.length) {
                Log.e("CoContextMenu", "items and tags size must be the same.");
                return this;
            }

            this.items = items;
            this.tags = tags;
            return this;
        }


        public ContextMenuBuilder setOnSelectMenuListener(SelectMenuListener selectMenuListener) {
            this.selectMenuListener = selectMenuListener;
            return this;
        }


        public ContextMenuBuilder setOnSelectMenuTagListener(SelectMenuTagListener selectMenuTagListener) {
            this.selectMenuTagListener = selectMenuTagListener;
            return this;
        }


        public CoContextMenu create(Context context) {
            if (null == context) {
                // With no context no dialog can be built, so callers must check for a null result.
                return null;
            }

            CoContextMenu menu = new CoContextMenu(context);
            menu.selectMenuListener = this.selectMenuListener;
            menu.selectMenuTagListener = this.selectMenuTagListener;
            menu.tags = tags;

            // 默认最大高度
            int maxHeight = 0;
            // Caps the list at 80% of screen height; for a screen 1920 px high, maxHeight is
            // (int)(1920 * 0.8) = 1536. If no size is available it stays 0 and the cap is skipped.
            Point point = DimensUtils.getScreenSize(context);
            if (null != point) {
                maxHeight = (int)(point.y * 0.8);
            }
            // The menu is passed as the click listener, so row clicks reach its onClick.
            View contentView = createContentView(context, title, items, menu, maxHeight);
            // Hides the dialog's own title view if there is one, so only the title from the
            // inflated layout can appear.
            View titleView = menu.findViewById(android.R.id.title);
            if (null != titleView) {
                titleView.setVisibility(View.GONE);
            }
            menu.setContentView(contentView);
            return menu;
        }


        static View createContentView(Context context, CharSequence title, CharSequence[] items, View.OnClickListener v,
                                      int maxHeight) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(QuiDrawableIds.layout.qui_context_menu, null);
            CeMaxHeightScrollView scrollView = (CeMaxHeightScrollView)contentView.findViewById(QuiDrawableIds.id.root_scroll);
            LinearLayout root = (LinearLayout)contentView.findViewById(QuiDrawableIds.id.root);
            TextView titleView = (TextView)contentView.findViewById(QuiDrawableIds.id.title_view);

            // Any value of 100 or less, including the 0 used when the screen size is unknown,
            // leaves the scroll view without a height cap.
            if (maxHeight > 100) {
                scrollView.setMaxHeight(maxHeight);

            }

            // The title row is made visible only for a non-null, non-empty title; otherwise it
            // keeps the visibility it has in the layout.
            if (null != title && title.length() > 0) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            addMenuItems(items, v, root);

            return contentView;
        }
        

        static void addMenuItems(CharSequence[] items, View.OnClickListener v, LinearLayout root) {
            if (null == root || null == items || items.length == 0) {
                return;
            }
            Context context = root.getContext();
            int textHeight = (int)context.getResources().getDimension(QuiDrawableIds.dimen.qw_context_menu_item_height);
            int padding = (int)context.getResources().getDimension(QuiDrawableIds.dimen.qw_context_menu_item_left_padding);

            for (int i = 0; i < items.length; i++) {
                CharSequence label = items[i];
                // Returns rather than skipping, so a null label ends the list: for {"A", null,
                // "C"} only "A" is added.
                if (null == label) {
                    return;
                }

                // 分割线
                if (i > 0) {
                    View split = new View(context);
                    split.setBackgroundColor(context.getResources().getColor(QuiDrawableIds.color.context_menu_divider));
                    LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    split.setLayoutParams(ps);
                    root.addView(split);
                }

                // item
                TextView item = new TextView(context);
                LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, textHeight);

                // Every row is at least 240 dp wide, with a fixed height from the item-height
                // dimension.
                item.setMinWidth(DimensUtils.dp2px(context, 240.0F));
                item.setPadding(padding, 0, padding, 0);
                item.setLayoutParams(ps);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setText(label);
                // The single-argument setTextSize uses scaled pixels, so rows are 16 sp.
                item.setTextSize(ITEM_TEXT_SIZE);
                item.setTextColor(ITEM_TEXT_COLOR);
                item.setMaxLines(1);

                // The boxed index is what onClick reads back to choose the listener call and the
                // tag.
                item.setTag(i);
                item.setOnClickListener(v);
                root.addView(item);
            }
        }

    }

}
