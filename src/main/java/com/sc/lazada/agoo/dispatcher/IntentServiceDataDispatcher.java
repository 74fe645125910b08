/*
 * Keeps IntentServiceDataListener registrations in one list. Add and remove lock on the instance
 * and report whether the list changed, while getListeners hands back the live list itself.
 */
package com.sc.lazada.agoo.dispatcher;

import java.util.ArrayList;
import java.util.List;

public class IntentServiceDataDispatcher {

    private List<IntentServiceDataListener> listeners = new ArrayList<>();

    public synchronized boolean addListener(IntentServiceDataListener listener){
        return listeners.add(listener);
    }

    public synchronized boolean removeListener(IntentServiceDataListener listener){
        return listeners.remove(listener);
    }

    public List<IntentServiceDataListener> getListeners(){
        return this.listeners;
    }

}
