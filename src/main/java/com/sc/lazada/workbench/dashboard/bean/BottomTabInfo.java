/*
 * Plain holder for one tab: its position, its label and whether it is selected. The setters store
 * values without checks, and nothing here stops two tabs from being selected at the same time.
 */
package com.sc.lazada.workbench.dashboard.bean;

/**
 * One metric tab under the campaign dashboard chart.
 */
public class BottomTabInfo {
    private int index;
    private boolean selected;
    private String tabName;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
