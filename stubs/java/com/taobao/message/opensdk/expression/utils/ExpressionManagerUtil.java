/*
 * Stand-in for the message SDK's ExpressionManagerUtil (no registry serves it): finds an emoji or sticker by its code in the expression tabs.
 */
package com.taobao.message.opensdk.expression.utils;

import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;

public class ExpressionManagerUtil {
    public static ExpressionInfo getExpressionInfoForEmoji(String key) {
        return find(key, 0);
    }

    public static ExpressionInfo getExpressionInfoForSticker(String key) {
        return find(key, 1);
    }

    private static ExpressionInfo find(String key, int type) {
        if (key == null || ExpressionManager.getInstance().getExpressionTabs() == null) {
            return null;
        }
        for (ExpressionTab tab : ExpressionManager.getInstance().getExpressionTabs()) {
            for (ExpressionInfo info : tab.expressions) {
                if (info.getType() == type && key.equalsIgnoreCase(info.getKey())) {
                    return info;
                }
            }
        }
        return null;
    }
}
