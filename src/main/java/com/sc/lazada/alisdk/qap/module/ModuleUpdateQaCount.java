/*
 * Process-wide singleton that passes an integer count to registered listeners: addListener creates
 * the list on first use, and notifyQaCountUpdate calls each non-null listener in insertion order.
 */
package com.sc.lazada.alisdk.qap.module;

import java.util.ArrayList;
import java.util.List;

public class ModuleUpdateQaCount {

    public interface IQaCountListener{
        void onQaCountUpdate(int messageCount);
    }

    private List<IQaCountListener> mListeners;
    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs that
     * initialisation once.
     */
    private static class InstanceHolder {
        private static ModuleUpdateQaCount instance = new ModuleUpdateQaCount();
    }

    public static ModuleUpdateQaCount getInstance(){
        return InstanceHolder.instance;
    }

    private ModuleUpdateQaCount(){

    }


    public void addListener(IQaCountListener listener){
        if(mListeners==null){
            mListeners = new ArrayList<IQaCountListener>();
        }
        // Duplicates are kept: a listener added twice is called twice, and each removeListener
        // call drops only one copy.
        mListeners.add(listener);
    }

    public void removeListener(IQaCountListener listener){
        if(mListeners!=null){
            mListeners.remove(listener);
        }
    }

    public void notifyQaCountUpdate(int messageCount){
        if(mListeners==null){
            return;
        }
        // size() is re-read on every pass, so a listener added during notification is also called
        // in the same round.
        for(int i=0;i<mListeners.size();i++){
            IQaCountListener listener = mListeners.get(i);
            if(listener!=null){
                listener.onQaCountUpdate(messageCount);
            }
        }
    }
}
