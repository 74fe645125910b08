/*
 * Stand-in for the message SDK's DisplayUtil (no registry serves it): dp to px on the app's
 * display metrics.
 */
package com.taobao.message.opensdk.util;

import com.taobao.message.kit.util.Env;

public class DisplayUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Env.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }
}
