/*
 * Describes one tab: an id shared with its fragment route, icons as drawables or URLs, a text
 * colour list, and a label given either as text or as a resource id.
 */
package com.sc.lazada.common.ui.view.route;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.sc.lazada.kit.util.StringUtils2;

public class TabItem {

    public String id;
    public int iconRes = -1;
    public Drawable icon;
    public Drawable selectedIcon;
    public String tabName;
    public ColorStateList textColor;
    public String iconUrl;
    public String selectedIconUrl;

    /**
     * Resource form: tabName stays null, and getDisplayName reads the label from iconResource.
     */
    public TabItem(String itemId, int iconResource, Drawable iconDrawable, Drawable selectedIconDrawable, ColorStateList cs, String imageUrl, String selectedImageUrl) {
        id = itemId;
        iconRes = iconResource;
        icon = iconDrawable;
        selectedIcon = selectedIconDrawable;
        textColor = cs;
        iconUrl = imageUrl;
        selectedIconUrl = selectedImageUrl;
    }

    public TabItem(String itemId, String name, Drawable iconDrawable, Drawable selectedIconDrawable, ColorStateList cs, String imageUrl, String selectedImageUrl) {
        this.id = itemId;
        this.tabName = name;
        this.icon = iconDrawable;
        this.selectedIcon = selectedIconDrawable;
        textColor = cs;
        iconUrl = imageUrl;
        selectedIconUrl = selectedImageUrl;
    }

    /**
     * Prefers a non-empty tabName, then the string resource in iconRes when positive, else returns
     * tabName as is; for example, a tab from registerTabRes has a null name, so the resource
     * string is shown.
     */
    public String getDisplayName(Context context) {
        if (StringUtils2.isNotEmpty(tabName)) return tabName;
        if (iconRes > 0) return context.getResources().getString(iconRes);
        return tabName;
    }
}
