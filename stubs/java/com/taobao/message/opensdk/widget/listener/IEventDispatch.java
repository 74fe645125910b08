/*
 * Stand-in for the message SDK's IEventDispatch (no registry serves it): a view that passes its events up to a parent dispatcher.
 */
package com.taobao.message.opensdk.widget.listener;

import com.taobao.message.uicommon.model.Event;

public interface IEventDispatch {
    boolean dispatch(Event<?> event);

    void setDispatchParent(IEventDispatch dispatchParent);

    IEventDispatch getDispatchParent();
}
