/*
 * Callback contract the presenter uses to deliver parsed widgets or report failure.
 */
package com.sc.lazada.component.widgets;

/**
 * Widgets View
 */

public interface IWidgetsView {
    void showError(String errorInfo);

    void onResponseSuccess(WidgetsResponse result);
}
