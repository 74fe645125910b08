/*
 * A drop-down popup that lists text items and reports the chosen item's id and title to an
 * OnSelectMenuListener. Items live in menuItems. Adding, removing or flagging items only updates
 * that list and sets the invalidate flag, and show rebuilds the row views from the list. Rows are
 * plain text views or, for bubble items, an inflated layout with a red dot, with dividers between
 * rows. The direction given at construction picks the background and decides whether show displays
 * anything. show and dismiss act only while the activity is active.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.qui.DimensUtils;
import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.common.ActivityUtils;

import java.util.ArrayList;

/**
 * 弹出菜单
 */
public class CoPopupMenu extends PopupWindow implements View.OnClickListener {

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_WITH_BUBBLE = 2;
	/*右向下*/
	public static final int DIR_RIGHT_DOWN = 1;
	/*左向下*/
	public static final int DIR_LEFT_DOWN = 2;

	private LinearLayout rootView;
	private Context context;
	/**
	 * Direction constant; only DIR_RIGHT_DOWN and DIR_LEFT_DOWN set a background and let show
	 * display the menu.
	 */
	int mDirection;

	private ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>(5);
	
	private OnSelectMenuListener listener = null; 

	public interface OnSelectMenuListener {
		public void onSelectMenu(int itemId, String title);
	}

    /**
     * Row height and horizontal padding in pixels, converted once in the constructor from
     * DEF_ITEM_HEIGHT and DEF_ITEM_PADDING dp.
     */
    private int itemHeight ;
    private int padding ;
	
	/**
	 * 构造函数
	 * @param context
	 * @param direction
	 * @param listener
	 */
	public CoPopupMenu(Context context, int direction, OnSelectMenuListener listener) {
		super(context);
		this.listener = listener;
		this.context = context;
		mDirection = direction;

        itemHeight = DimensUtils.dpToPx(context, DEF_ITEM_HEIGHT);
        padding = DimensUtils.dpToPx(context, DEF_ITEM_PADDING);

		rootView = (LinearLayout)LayoutInflater.from(context).inflate(QuiDrawableIds.layout.qui_popup_menu, null);
		switch(mDirection){
        case DIR_RIGHT_DOWN:
            rootView.setBackgroundResource(QuiDrawableIds.drawable.qui_popup_menu_right_down);
            break;
        case DIR_LEFT_DOWN:	
            rootView.setBackgroundResource(QuiDrawableIds.drawable.qui_popup_menu_left_down);
            break;
        default:
        	break;
    }
		setContentView(rootView);

		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(false);
		setFocusable(true);
		setTouchable(true);
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param direction
	 */
	public CoPopupMenu(Context context, int direction) {
		this(context, direction, null);
	}
	
	public void setOnSelectMenuListener(OnSelectMenuListener listener){
		this.listener = listener;
	}

    @Override
	public void onClick(View v){
		// Every row carries its MenuItem2 as its tag. With no listener set, a tap neither
		// dismisses the menu nor reports anything.
		MenuItem2 item = (MenuItem2) v.getTag();
		if ((null != listener) && (item != null)) {
			dismiss();
			listener.onSelectMenu(item.itemId, item.title);
		}
	}
	
	/**
	 * Marks the first item with this id as a bubble item and sets its red dot on or off. The
	 * change appears only at the next show, because only show rebuilds the rows.
	 */
	public void showBubble(int itemId, boolean show) {
		if(menuItems!=null){
			for(MenuItem2 menuItem : menuItems) {
				if(menuItem.itemId==itemId) {
					menuItem.redDot = show ? 1 : 0;
					menuItem.type = TYPE_WITH_BUBBLE;
					invalidate = true;
					break;
				}
			}
		}
	}

	/**
	 * Appends one row view for the item, preceded by a one-pixel divider when asked.
	 * buildContentView asks for a divider for every item after the first.
	 */
	private void addMenu(MenuItem2 popmenuItem, boolean isHaveDivider) {
		if (null == popmenuItem) return;

		if (isHaveDivider) {
			CeDivider divider = new CeDivider(context);
			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			divider.setBackgroundColor(context.getResources().getColor(QuiDrawableIds.color.qui_opacity_light02));
			rootView.addView(divider);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
		params.gravity = Gravity.LEFT;
		if(popmenuItem.type == TYPE_WITH_BUBBLE ) {
			View view = LayoutInflater.from(context).inflate(QuiDrawableIds.layout.qui_pop_menu_redhint_item, null);
			view.setLayoutParams(params);
			TextView tv_left = (TextView) view.findViewById(QuiDrawableIds.id.tv_text);
			tv_left.setText(popmenuItem.title);

			View red_dot = view.findViewById(QuiDrawableIds.id.red_dot);
			if(red_dot!=null){
				red_dot.setVisibility(popmenuItem.redDot>0 ? View.VISIBLE : View.GONE);
			}
			view.setTag(popmenuItem);
			view.setOnClickListener(this);
			rootView.addView(view);
		} else {
			TextView menuItem = new TextView(context);
			menuItem.setLayoutParams(params);
			menuItem.setPadding(padding, 0, padding, 0);
			menuItem.setGravity(Gravity.CENTER_VERTICAL);
			menuItem.setTextSize(DEF_TEXT_SIZE);
			menuItem.setTextColor(DEF_TEXT_COLOR);
			menuItem.setText(popmenuItem.title);
			menuItem.setTag(popmenuItem);
			menuItem.setOnClickListener(this);
			rootView.addView(menuItem);
		}
	}

	/**
	 * 需要重新构建弹出框, 重新addMenu的情况
	 */
	boolean invalidate = false;
	/**
	 * Rebuilds all rows from menuItems only when a change has been flagged, so showing an
	 * unchanged menu reuses the existing views. The flag is cleared before rebuilding.
	 */
	private void buildContentView() {
		if (invalidate) {
			invalidate = false;
			int index = 0;
			rootView.removeAllViews();
			for (MenuItem2 popmenuItem : menuItems) {
				addMenu(popmenuItem, (index++ > 0) ? true : false);
			}
		}
	}

	/**
	 * 设置菜单选项
	 * @param strings 数组内为菜单选项的字符串
	 */
	public void setMenus(String[] strings){
		if (strings == null) return;
		menuItems.clear();
		addMenus(strings);
	}
	
	/**
	 * 添加菜单选项，默认按添加顺序显示。
	 * @param menuId 菜单选项标识
	 * @param text 菜单选项名称
	 */
	public void addMenu(int menuId, String text) {
		// Ids are not checked for uniqueness; removeMenu(int) and showBubble act on the first
		// match.
		final MenuItem2 menuItem = new MenuItem2();
		menuItem.itemId = menuId;
		menuItem.title = text;
		menuItems.add(menuItem);	
		invalidate = true;
	}
	
	/**
	 * 添加菜单选项
	 * @param text 菜单选项名称
	 */
	public void addMenu(String text) {
		MenuItem2 menuItem = new MenuItem2();
		// The id is the item count at call time, so three calls on an empty menu give ids 0, 1 and
		// 2.
		menuItem.itemId = menuItems.size();
		menuItem.title = text;
		menuItems.add(menuItem);
		invalidate = true;
	}
	
	/**
	 * 添加菜单选项串
	 * @param menus 数组内为菜单选项的字符串
	 */
	public void addMenus(String[] menus) {
		if (menus == null || menus.length <= 0) return;
		for (int i = 0; i < menus.length; i++) {
			// Ids are array indexes, so for {"Copy", "Share"} the listener receives 0 for Copy and
			// 1 for Share.
			addMenu(i, menus[i]);
		}
	}
	
	/**
	 * 删除菜单
	 * @param menuId 菜单id
	 */
	public void removeMenu(int menuId) {
		for (int i = 0; i < menuItems.size(); i++) {
			if (menuItems.get(i).itemId == menuId) {
				invalidate = true;
				menuItems.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 删除菜单
	 * @param text 菜单名称
	 */
	public void removeMenu(String text) {
		for (int i = 0; i < menuItems.size(); i++) {
			if (TextUtils.equals(text, menuItems.get(i).title)) {
				invalidate = true;
				menuItems.remove(i);
				break;
			}
		}
	}

	/**
	 * 显示弹出菜单
	 * @param v 停靠在指定的view下面
	 */
	public void show(View v) {
		show(v, 0, 0);
	}
	
	/**
	 * 显示弹出菜单
	 * @param v
	 * @param x
	 * @param y
	 */
	public void show(View v, int x, int y){
		// Works as a toggle: a call while the menu is visible dismisses it instead. An empty item
		// list shows nothing.
		if(isShowing()) {
			dismiss();
		}else{
			try {
				if (menuItems.size() == 0) {
					Log.w("PopupMenu", "no menuItems to display.");
					return;
				}
				// Rows are rebuilt before the window appears, so any pending list changes are
				// visible in this showing.
				buildContentView();
				switch (mDirection) {
				case DIR_RIGHT_DOWN:
				case DIR_LEFT_DOWN:
					showAsDropDown(v, x, y);
					break;
                default:
                	break;
				}
			} catch (Exception e) {
				// Any exception from building or showing is logged here and not passed to the
				// caller.
				Log.e("Popmenu", e.getMessage(), e);
			}
		}
	}

	/**
	 * 关闭
	 */
	public void destroy() {
		if (isShowing()) dismiss();
		context = null;
		// With the list emptied, a later show finds no items and returns without displaying
		// anything.
		menuItems.clear();
	}
	
	@Override
	public void dismiss() {
		if (ActivityUtils.isActivityActive(context)) {
			super.dismiss();
		} else {
			Log.d("CoPopupMenu", "Activity is not active !");
		}
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (ActivityUtils.isActivityActive(context)) {
			super.showAsDropDown(anchor, xoff, yoff);
		} else {
			Log.d("CoPopupMenu", "Activity is not active !");
		}
	}

	//////////////////////////////////////////////////////////////////////
	/**
	 * 弹出菜单项
	 */
	private class MenuItem2 {
        /**
         * type starts as TYPE_NORMAL and becomes TYPE_WITH_BUBBLE only through showBubble. A
         * redDot value above zero makes the dot visible.
         */
        int itemId;
		String title;
		int type = TYPE_NORMAL;
        int redDot;
	}

    public static final int DEF_ITEM_PADDING = 16;
    public static final int DEF_ITEM_HEIGHT = 43;
    public static final int DEF_TEXT_COLOR = 0xFFFFFFFF;
    public static final float DEF_TEXT_SIZE = 16;
}
