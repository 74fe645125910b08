/*
 * Base for expandable list rows that keeps the bound item and its adapter position, and turns a
 * toggle into expand or collapse. A subclass calls toggleExpand, which checks the bound item's
 * child list and then calls expand or collapse. Each of those updates the subclass's own view
 * through updateExpandedState and then reports the position to the registered listener. If no
 * listener is set, neither the view update nor the callback happens.
 */
package com.sc.lazada.wallet.expandablerecycleradapter.viewholder;

import android.support.annotation.CallSuper;

import com.sc.lazada.wallet.expandablerecycleradapter.model.ExpandableListItem;

/**
 * Provides expand/collapse logic for expandable adapter items
 *
 */
public abstract class AbstractExpandableAdapterItem extends AdapterItem {
  public interface ParentListItemExpandCollapseListener {
    void onParentListItemExpanded(int position);
    void onParentListItemCollapsed(int position);
  }

  private ExpandableListItem expandableItem;
  /**
   * Stays -1 until bindData runs, so a callback fired before binding reports position -1.
   */
  private int position = -1;
  private ParentListItemExpandCollapseListener expandCollapseListener;

  @CallSuper
  @Override
  public void bindData(Object data, int position) {
    this.position = position;

    // When data is not an ExpandableListItem, the previously bound item is kept.
    if (data instanceof ExpandableListItem) {
      expandableItem = (ExpandableListItem) data;
    }
  }

  // ======================= Properties ================================

  public ExpandableListItem getExpandableItem() {
    return expandableItem;
  }

  public int getPosition() {
    return position;
  }

  public ParentListItemExpandCollapseListener getExpandCollapseListener() {
    return expandCollapseListener;
  }

  public void setExpandCollapseListener(
    ParentListItemExpandCollapseListener listener) {
    this.expandCollapseListener = listener;
  }

  // ======================= Expand & Collapse methods ================================

  protected void expand() {
    // The view is updated before the listener is told, so the row already shows the new state when
    // the listener reacts.
    if (expandCollapseListener != null) {
      updateExpandedState(true);
      expandCollapseListener.onParentListItemExpanded(position);
    }
  }

  protected void collapse() {
    if (expandCollapseListener != null) {
      updateExpandedState(false);
      expandCollapseListener.onParentListItemCollapsed(position);
    }
  }

  protected void toggleExpand() {
    // A row with no item, or with a null or empty child list, ignores toggles.
    if (expandableItem == null || expandableItem.getChildItemList() == null || expandableItem.getChildItemList().isEmpty()) {
      return;
    }
    // The item's current flag picks the direction: an expanded item collapses, and a collapsed one
    // expands.
    if (getExpandableItem().isExpanded()) {
      collapse();
    } else {
      expand();
    }
  }

  public boolean canExpand() {
    return true;
  }

  // ======================= Abstract methods ================================

  public abstract void updateExpandedState(boolean isExpanded);
}
