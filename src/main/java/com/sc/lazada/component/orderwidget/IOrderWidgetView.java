/*
 * View side of the order widget: render data and signal job completion.
 */
package com.sc.lazada.component.orderwidget;

public interface IOrderWidgetView<T> {
    public void showView(OrderWidgetData data);
    public void onFinishNetJob();
}
