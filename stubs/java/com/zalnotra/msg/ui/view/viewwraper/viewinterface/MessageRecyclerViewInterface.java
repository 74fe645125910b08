/*
 * Stand-in for the chat UI kit's MessageRecyclerViewInterface (no registry serves it): a list view with header and footer views and item clicks.
 */
package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnotra.msg.ui.view.viewwraper.MessageRecyclerView;

public interface MessageRecyclerViewInterface {
    void addMessageHeaderView(View v);

    void addMessageFooterView(View v);

    void addMessageHeaderView(int index, View v);

    void addMessageFooterView(int index, View v);

    boolean removeMessageHeaderView(View v);

    boolean removeMessageFooterView(View v);

    boolean isHeaderOrFooter(int position);

    int getHeaderViewsCount();

    RecyclerView.Adapter getRawAdapter();

    void setOnItemClickListener(MessageRecyclerView.OnItemClickListener listener);

    void setOnItemLongClickListener(MessageRecyclerView.OnItemLongClickListener listener);
}
