/*
 * Shares one icon Typeface among views. refer registers a view and loads the font from assets if
 * none is held; unRefer drops the view and releases the Typeface once the map is empty. Views are
 * held weakly, as map keys only.
 */
package com.sc.lazada.core.device;

import android.graphics.Typeface;
import android.view.View;

import java.util.WeakHashMap;

public class IconFont {

    private static Typeface sIconFont;

    //make sure all views are unregistered, or ....
    private static WeakHashMap<View, Void> sReference = new WeakHashMap<>();

    public static Typeface refer(View v) {
        if (sIconFont == null) {
            // If loading throws, the stack trace is printed and null is returned, and the next
            // refer tries again.
            try {
              sIconFont =  Typeface.createFromAsset(
                    v.getContext().getApplicationContext().getAssets(),
                    "font/iconfont_lazada.ttf"
            );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sReference.put(v, null);
        return sIconFont;
    }

    public static void unRefer(View v) {
        sReference.remove(v);
        // The size is checked after the removal, so the font is released only when the last
        // registered view is removed.
        if (sReference.size() == 0) {
            sIconFont = null;
        }
    }

}
