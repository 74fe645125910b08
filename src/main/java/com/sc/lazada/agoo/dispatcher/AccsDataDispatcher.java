/*
 * Holds a list of AccsDataListener objects. Add and remove are synchronized on the instance, and
 * getListeners returns that same backing list rather than a copy.
 */
package com.sc.lazada.agoo.dispatcher;

import com.taobao.accs.base.AccsDataListener;

import java.util.ArrayList;
import java.util.List;

public class AccsDataDispatcher {

    private List<AccsDataListener> listeners = new ArrayList<>();

    public synchronized boolean addListener(AccsDataListener listener){
        return listeners.add(listener);
    }

    public synchronized boolean removeListener(AccsDataListener listener){
        return listeners.remove(listener);
    }

    public List<AccsDataListener> getListeners(){
        return this.listeners;
    }

}
