// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), social part: looks up the app's view
// ids and drawables by name (0 where there is none).
package com.ali.user.mobile.utils;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class ResourceUtil {
    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    private static int getId(String name, String type) {
        Context context = DataProviderFactory.getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
