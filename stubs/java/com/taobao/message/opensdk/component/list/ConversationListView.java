/*
 * Stand-in for the message SDK's ConversationListView (no registry serves it): the view side of a
 * conversation list: it shows an observable list through an adapter, ends refresh and load-more
 * indicators, and sends its list events to one listener.
 */
package com.taobao.message.opensdk.component.list;

import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;

import com.taobao.message.uicommon.listener.EventListener;

public interface ConversationListView<T> {
    void setEventListener(EventListener listener);

    void initData(RecyclerView.Adapter adapter, ObservableList<T> objects);

    void notifyDataSetChanged();

    void completeRefresh();

    void completeLoadMore();
}
