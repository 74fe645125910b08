/*
 * Contract for a list row that can be expanded to show child items.
 */
package com.sc.lazada.wallet.expandablerecycleradapter.model;

import java.util.List;

public interface ExpandableListItem {
    boolean isExpanded();
    void setExpanded(boolean isExpanded);
    List<?> getChildItemList();
}
