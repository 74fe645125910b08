/*
 * Stand-in for the message SDK's BasePresenter (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.component;

public interface BasePresenter {
}
