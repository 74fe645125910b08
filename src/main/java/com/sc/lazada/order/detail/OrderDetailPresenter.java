/*
 * Base for the detail page's action handlers. handleAction matches the action name, ignoring case,
 * and calls print, cancel or openRts, with both readyToShip and updateTrackingNumber going to
 * openRts. Subclasses reach the page through the shared activity field.
 */
package com.sc.lazada.order.detail;

import com.sc.lazada.order.detail.protocol.OrderDetailModel;

public abstract class OrderDetailPresenter {

    static final String TAG = "OrderDetailPresenter";

    protected OrderDetailActivity activity;

    public OrderDetailPresenter(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public void handleAction(OrderDetailModel.Actions actions) {
        // A name matching no branch does nothing.
        if ("readyToShip".equalsIgnoreCase(actions.action)) {
            openRts(actions);
        } else if ("print".equalsIgnoreCase(actions.action)) {
            print(actions);
        } else if ("updateTrackingNumber".equalsIgnoreCase(actions.action)) {
            openRts(actions);
        } else if ("cancel".equalsIgnoreCase(actions.action)) {
            cancel(actions);
        } else if ("confirmUpdateTrackingNumber".equalsIgnoreCase(actions.action)) {

        }
    }

    abstract void print(OrderDetailModel.Actions actions);

    abstract void cancel(OrderDetailModel.Actions actions);

    abstract void openRts(OrderDetailModel.Actions actions);
}
