/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): base of the app's event handlers; nothing to prepare before binding. */
package com.taobao.android.dinamicx;

public abstract class DXAbstractEventHandler implements IDXEventHandler {
    @Override
    public void prepareBindEventWithArgs(Object[] args, RenderContext renderContext) {
    }
}
