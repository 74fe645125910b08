/*
 * One statement in an expandable list, whose rows serve as its child items and whose mExpanded
 * flag records whether it is open.
 */
package com.sc.lazada.wallet.finance.bean;

import com.sc.lazada.wallet.expandablerecycleradapter.model.ExpandableListItem;

import java.io.Serializable;
import java.util.List;

public class StatementBean implements ExpandableListItem, Serializable {
    public String statementNo;
    public String statementPeriod;
    public String amount;
    public String currency;
    public List<StatementItemBean> statementRows;
    public String tabName;

    /**
     * Starts collapsed and changes only through setExpanded or a direct write to this field.
     */
    public boolean mExpanded = false;

    @Override
    public List<?> getChildItemList() {
        return statementRows;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
    }
}
