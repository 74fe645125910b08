/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine's start settings (a_2 is the builder): debug, event handlers, image loading. */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

public class k {
    boolean debug;
    DXLongSparseArray<IDXEventHandler> eventHandlers;
    IDXWebImageInterface imageInterface;

    public static class a_2 {
        private final k config = new k();

        public a_2 cf(boolean debug) {
            config.debug = debug;
            return this;
        }

        public a_2 a(DXLongSparseArray<IDXEventHandler> handlers) {
            config.eventHandlers = handlers;
            return this;
        }

        public a_2 a(IDXWebImageInterface imageInterface) {
            config.imageInterface = imageInterface;
            return this;
        }

        public a_2 a(f adapter) {
            return this;
        }

        public a_2 a(s adapter) {
            return this;
        }

        public a_2 a(l adapter) {
            return this;
        }

        public k Te() {
            return config;
        }
    }
}
