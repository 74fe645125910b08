/*
 * Singleton registry of settings entries kept in a SparseArray keyed by group, with an ordered
 * list for each group. add prepends an entry, place and addAt insert it at its index after
 * removing older entries with the same title, and remove and removeGroup delete entries.
 * buildMenuItems turns a group's list into menu item objects in list order, and getMenu looks up
 * the same group and position, so a clicked position maps to the entry built there only while the
 * list is unchanged. No lock is held around the shared map.
 */
package com.sc.lazada.component.me;

import android.text.TextUtils;
import android.util.SparseArray;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.qui.component.menuitem.CoMenuItemListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 用户设置的操作
 */
public class SettingsMenuManager {

    /**
     * The lists are changed in place, so every method sees changes made by the others at once.
     */
    private SparseArray<List<SettingsMenu>> menus = new SparseArray<>();

    private SettingsMenuManager() {
    }

    private static class SettingsMenuManagerHolder {
        private static SettingsMenuManager INSTANCE = new SettingsMenuManager();
    }

    public static SettingsMenuManager getInstance() {
        return SettingsMenuManagerHolder.INSTANCE;
    }

    /**
     * 新增设置项默认在当前分组的最前端，
     *
     * @param settingsMenu 若SettingsMenu为空 。不做任何处理
     */
    public void add(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> tmp = menus.get(settingsMenu.getGroup());
        if (tmp == null) {
            tmp = new ArrayList<>();
        }
        // contains falls back to reference equality, so a different instance with the same title
        // is added again here, unlike in place.
        if (tmp.contains(settingsMenu)) {
            return;
        }
        // Prepends and ignores the entry's index: adding A and then B gives [B, A].
        tmp.add(0, settingsMenu);
        menus.put(settingsMenu.getGroup(), tmp);
    }

    /**
     * 移除当前设置项目
     */
    public void remove(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> tmp = menus.get(settingsMenu.getGroup());
        if (tmp == null) {
            return;
        }
        // Removes by reference; an emptied list stays in the map, and buildMenuItems then returns
        // null for that group.
        tmp.remove(settingsMenu);
        menus.put(settingsMenu.getGroup(), tmp);
    }

    /**
     * 移除整个分组
     */
    public void removeGroup(int group) {
        // SparseArray.remove does nothing for a group that is not present.
        menus.remove(group);
    }

    /**
     * 在某一分组的某个序列添加设置项
     */
    public void addAt(SettingsMenu settingsMenu, int index) {
        if (settingsMenu == null) {
            return;
        }
        // Overwrites the entry's own index, so a later place call reuses this position.
        settingsMenu.setIndex(index);
        place(settingsMenu);
    }

    /**
     * 重新排列当前的为该组的第几项
     */
    public void place(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> menu = menus.get(settingsMenu.getGroup());
        if (menu == null) {
            menu = new ArrayList<>();
        }
        // Callers place a menu again as a new instance, so its old entry is found by title.
        for (int i = menu.size() - 1; i >= 0; i--) {
            if (menu.get(i) == settingsMenu || TextUtils.equals(menu.get(i).getTitle(), settingsMenu.getTitle())) {
                menu.remove(i);
            }
        }
        // An index at or past the end appends. With 2 items and index 5 the menu lands at position
        // 2. A smaller index inserts the menu there, shifting the later ones back by one.
        if (settingsMenu.getIndex() >= menu.size()) {
            menu.add(settingsMenu);
        } else {
            menu.add(settingsMenu.getIndex(), settingsMenu);
        }
        menus.put(settingsMenu.getGroup(), menu);
    }

    /**
     * 将设置项转换成menuItem
     *
     * @param group 项目分组
     * @param style 样式
     */
    public List<CoMenuItemListView.a_2> buildMenuItems(int group, int style) {
        List<SettingsMenu> tmp = menus.get(group);
        // Returns null for a missing group and for an empty one alike, so callers must check for
        // null.
        if (tmp == null || tmp.size() <= 0) {
            return null;
        }
        List<CoMenuItemListView.a_2> result = new ArrayList<>();
        for (SettingsMenu v : tmp) {
            CoMenuItemListView.a_2 menuItem = new CoMenuItemListView.a_2();
            // Red dot first, then badge icon; with neither set, n is not called for this item.
            if (v.isRedDot()) {//使用红点标记
                menuItem.n(AppContext.getApplication().getResources().getDrawable(ComponentResources.DrawableRes2.bg_common_red_circle));
            } else if (v.getBadgeIcon() != null) {
                menuItem.n(v.getBadgeIcon());
            }
            menuItem.mN(style).x(v.getTitle()).y(v.getSubTitle());
            //自定义label
            menuItem.A(v.label);
            menuItem.m(v.icon);
            result.add(menuItem);
        }
        return result;
    }

    /**
     * 用于点击item指定事件
     */
    public SettingsMenu getMenu(int group, int index) {
        List<SettingsMenu> tmp = menus.get(group);
        if (tmp == null || tmp.size() <= 0) {
            return null;
        }
        // An index at or past the list size returns null, e.g. index 3 on a list of 3 entries.
        if (index < tmp.size()) {
            return tmp.get(index);
        }
        return null;
    }

}
