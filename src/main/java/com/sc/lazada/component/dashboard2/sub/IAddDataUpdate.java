/*
 * ItemViewHolder calls onStartNet before a status update, then onEndNet with the outcome.
 */
package com.sc.lazada.component.dashboard2.sub;

public interface IAddDataUpdate {
    public void onStartNet();
    public void onEndNet(boolean ret, String data);
}
