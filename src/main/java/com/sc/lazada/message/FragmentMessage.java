package com.sc.lazada.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.common.ui.view.IUnreadView;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.im.conversationlist.DarazConversationListFragment;
import com.sc.lazada.platform.service.component.IComponentService;
import com.sc.lazada.platform.service.im.IIMService;

/**
 * Message tab (Router tab "fragment_message"): the notice categories that the component service
 * hands out, above the chat conversation list.
 */
public class FragmentMessage extends AbsBaseFragment implements IUnreadView {

    private int noticeUnread;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(com.alibaba.sellercenter.taiwan.R.layout.fragment_message_tab, container, false);
        if (savedInstanceState == null) {
            IComponentService componentService = ServiceManager.getInstance().getService(IComponentService.class);
            Fragment notice = componentService == null ? null : componentService.getNoticeFragment(getContext(), this);
            if (notice != null) {
                getChildFragmentManager().beginTransaction()
                        .add(com.alibaba.sellercenter.taiwan.R.id.message_notice_container, notice).commit();
            }
            getChildFragmentManager().beginTransaction()
                    .add(com.alibaba.sellercenter.taiwan.R.id.message_conversation_container, DarazConversationListFragment.newInstance())
                    .commit();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        IIMService imService = ServiceManager.getInstance().getService(IIMService.class);
        if (imService != null) {
            imService.refreshMessageUnread();
        }
    }

    @Override
    public void showNoticeUnread(int unreadNum) {
        noticeUnread = unreadNum;
    }

    @Override
    public void hideNoticeUnread() {
        noticeUnread = 0;
    }
}
