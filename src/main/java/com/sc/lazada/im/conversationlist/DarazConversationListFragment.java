/*
 * A fragment that inflates the conversation list layout and exposes its LinearLayout container so
 * that a host can add header views. Once the view exists, it finds the container and then sends a
 * "component_ready" event to the registered listener. That event is the host's signal that
 * addHeaderView will now take effect. The listener must be set before onViewCreated runs, or the
 * event is never sent.
 */
package com.sc.lazada.im.conversationlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sc.lazada.im.ImResources;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import io.reactivex.annotations.Nullable;

public class DarazConversationListFragment extends Fragment {

    private LinearLayout mContainer;
    private EventListener mEventListener;

    public static DarazConversationListFragment newInstance() {
        return new DarazConversationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //注意不需要add到container
        return inflater.inflate(ImResources.Layout2.daraz_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        MessageLog.e("ConversationListFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The container is looked up before the ready event, so a listener that calls
        // addHeaderView on that event finds it set.
        initView(view);
        if (mEventListener != null) {
            mEventListener.onEvent(new Event<>("component_ready"));
        }
    }

    private void initView(View view) {
        mContainer = (LinearLayout) view.findViewById(ImResources.Id.container);
    }

    /**
     * Does nothing until onViewCreated has set the container; headers added in order stack
     * vertically if the layout is vertical.
     */
    public void addHeaderView(View headerView) {
        if (mContainer != null) {
            mContainer.addView(headerView);
        }
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }
}
