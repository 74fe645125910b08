package com.zalnotra.android.base.appbar;

/**
 * A menu item given by the screen: its id, title, icon (a data: URL) and the link it opens.
 */
public class LazMenuItem {
    public int menuId;
    public String title;
    public String icon;
    public String link;
}
