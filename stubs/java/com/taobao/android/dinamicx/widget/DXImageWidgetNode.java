/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): a template image: its load options (b_2) and loaded result (c_2). */
package com.taobao.android.dinamicx.widget;

import android.graphics.drawable.Drawable;

public class DXImageWidgetNode {

    public interface a_2 {
        void onHappen(c_2 result);
    }

    public static class b_2 {
        boolean setUrl = true;
        boolean animated;
        public a_2 ceU;

        public boolean RO() {
            return setUrl;
        }

        public boolean isAnimated() {
            return animated;
        }
    }

    public static class c_2 {
        public Drawable drawable;
    }
}
