/*
 * Stand-in for the message SDK's ExpressionManager (no registry serves it): builds the expression-panel tabs from the app's ExpressProvider (one tab per table).
 */
package com.taobao.message.opensdk.expression;

import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.opensdk.component.panel.ExpressProvider;
import com.taobao.message.opensdk.component.panel.model.ExpressionTable;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressionManager {
    private static final ExpressionManager INSTANCE = new ExpressionManager();
    private List<ExpressionTab> tabs;

    public static ExpressionManager getInstance() {
        return INSTANCE;
    }

    /** Builds the tabs from the provider; the server emoji list is not used by this stand-in. */
    public synchronized void initExpressionTabs(boolean useLocal, String emojis) {
        tabs = new ArrayList<>();
        ExpressProvider provider = UIConfigManager.getInstance().getExpressProvider();
        if (provider == null || provider.getExpressionTable() == null) {
            return;
        }
        for (Map.Entry<String, ExpressionTable> e : provider.getExpressionTable().entrySet()) {
            ExpressionTable table = e.getValue();
            ExpressionTab tab = new ExpressionTab();
            tab.id = e.getKey();
            tab.column = table.mColumn;
            tab.row = table.mRow;
            tab.barIconRes = table.mBarIconRes;
            for (int i = 0; table.mExpressions != null && i < table.mExpressions.size(); i++) {
                tab.expressions.add(new ExpressionInfo(table.mExpressions.valueAt(i)));
            }
            tabs.add(tab);
        }
    }

    public synchronized List<ExpressionTab> getExpressionTabs() {
        if (tabs == null) {
            initExpressionTabs(true, null);
        }
        return tabs;
    }
}
