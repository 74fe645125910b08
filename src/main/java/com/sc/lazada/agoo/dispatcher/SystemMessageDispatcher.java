/*
 * Process-wide registry of listeners that receive a system message as a fastjson JSONObject. The
 * single instance is created by the JVM when getInstance first loads the holder class, and the
 * private constructor leaves no other way in.
 */
package com.sc.lazada.agoo.dispatcher;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageDispatcher {

    private List<SystemMessageDataListener> listeners = new ArrayList<>();

    private SystemMessageDispatcher(){}

    private static class SingletonHolder{
        private static final SystemMessageDispatcher INSTANCE = new SystemMessageDispatcher();
    }

    public static SystemMessageDispatcher getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public synchronized boolean addListener(SystemMessageDataListener listener){
        return listeners.add(listener);
    }

    public synchronized boolean removeListener(SystemMessageDataListener listener){
        return listeners.remove(listener);
    }

    public List<SystemMessageDataListener> getListeners(){
        return this.listeners;
    }

    /**
     * MessageNotification calls onMessage with the message body's business JSON, once per
     * listener.
     */
    public interface SystemMessageDataListener{
        void onMessage(JSONObject jsonMessage);
    }

}
