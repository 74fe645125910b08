package com.taobao.android.dinamic;

import com.taobao.android.dinamic.dinamic.DinamicEventHandler;
import com.taobao.android.dinamic.dinamic.DinamicFunction;

/**
 * Looks up what was registered in DinamicRegistry: the function of a view type, the handler of an
 * event (its registered listener).
 */
public class FunctionHandlerRegistry {
    public static DinamicFunction getFunction(String functionName) {
        return DinamicRegistry.getInstance().functions.get(functionName);
    }

    public static DinamicEventHandler getEventHandler(String listenerName) {
        return DinamicRegistry.getInstance().eventListeners.get(listenerName);
    }
}
