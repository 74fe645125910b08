/*
 * Stand-in for the message SDK's BasePresenter (no registry serves it): a presenter that is
 * started once its view is ready.
 */
package com.taobao.message.opensdk.component;

public interface BasePresenter {
    void start();
}
