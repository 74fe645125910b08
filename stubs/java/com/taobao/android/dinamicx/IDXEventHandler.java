/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): an event handler that templates call by id. */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.state.BaseState;

public interface IDXEventHandler {
    void prepareBindEventWithArgs(Object[] args, RenderContext renderContext);

    void handleEvent(BaseState event, Object[] args, RenderContext renderContext);
}
