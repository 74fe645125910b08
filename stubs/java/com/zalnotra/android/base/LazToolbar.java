/*
 * Stand-in for the company base library's toolbar (no registry serves it): the support Toolbar
 * with the navigation-icon kinds and the default menu items (message, cart) by their ids.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.zalnotra.android.widgets.R;

public class LazToolbar extends Toolbar {

    public enum ENavIcon {
        NONE, BURGER, CLOSE, ARROW
    }

    public enum EDefaultMenu {
        MESSAGE(R.id.laz_ui_item_message), CART(R.id.laz_ui_item_cart);

        private final int id;

        EDefaultMenu(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public LazToolbar(Context context) {
        super(context);
    }

    public LazToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
