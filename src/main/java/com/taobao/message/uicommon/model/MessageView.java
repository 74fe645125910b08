package com.taobao.message.uicommon.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.message.uicommon.listener.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses:
 * 1. Create your custom viewholder;
 * 2. Maintain your internal relationships, such as dividing into several internal groups.
 *
 * This class is the visual layer of the message,
 * it is responsible for different viewtype and viewholder.
 *
 */
public abstract class MessageView<Content,VH extends RecyclerView.ViewHolder> {
    /**
     * Null until onCreate and again after onDestory.
     */
    private Host mHost;

    /**
     * Kept in insertion order. Adding the same listener twice keeps two entries, and
     * removeListener drops only the first one.
     */
    private List<EventListener> mListeners = new ArrayList<>();

    public void addListener(EventListener eventListener){
        mListeners.add(eventListener);
    }

    public void removeListener(EventListener eventListener){
        mListeners.remove(eventListener);
    }

    public void removeAllListener(){
        mListeners.clear();
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this view's
     * listeners directly.
     */
    public List<EventListener> getListenerList(){
        return mListeners;
    }

    public Host getHost(){
        return mHost;
    }

    /**
     * Remember to distribute the type here.
     */
    public interface Host{
        int allocateType();
        Context getViewContext();
    }

    public void onCreate(Host host){
        this.mHost = host;
    }

    /**
     * Drops the host and every listener, so getHost returns null until onCreate is called again.
     */
    public void onDestory(){
        mHost = null;
        mListeners.clear();
    }

    /**
     * bind a messageVOList
     *
     * @param messageVOList messageList which will bind.
     */
    public abstract void onBindMessageVOList(List<MessageVO> messageVOList);

    /**
     * is this viewtype support in this message view
     */
    public abstract boolean isSupportType(MessageVO messageVO);

    /**
     * Used to judge viewtype
     * @param position in messagelist, if you need.
     * @return viewtype
     */
    public abstract int getType(MessageVO<Content> messageVO,int position);

    /**
     * Create ViewHolder
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Bind data to viewholder
     */
    public abstract void onBindViewHolder(VH messageVOList, MessageVO<Content> messageVO, int position);

    /**
     * Return false if you dont need onViewAttachedToWindow and onViewDetachedFromWindow in Recyclerview
     *
     * Something to note 'bout this method:
     * onViewAttachedToWindow and onViewDetachedFromWindow may not be paired.
     * Developer should handle this attention. Generally, you use onViewAttachedToWindow to
     * create data and listener, and use onViewDetachedFromWindow to clean data and listener.
     */
    public boolean isObserveAttachStateTrace(MessageVO messageVO){
        // By default no message gets attach or detach tracking.
        return false;
    };

}
