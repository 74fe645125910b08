package com.zalnotra.android.base.appbar;

import android.view.MenuItem;
import android.view.View;

/**
 * Told when the toolbar's navigation icon, the bar itself or one of its menu items is tapped.
 */
public interface ILazToolbarClickListener {
    void onNavigationClick(View view);

    void onBarViewClick(View view);

    void onMenuItemClick(MenuItem item);
}
