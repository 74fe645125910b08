/*
 * Contract between the quick-reply bar and its presenter: the presenter fetches items and pushes
 * them to the view through refreshListView, and the view reports taps back with the account id.
 * setView must be called before the presenter can deliver results.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import com.zalnotra.msg.ui.component.quickreplypanel.model.QuickReplyItem;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.opensdk.widget.listener.IEventHandler;

import java.util.List;

public class QuickReplyInterface {

    public interface IQuickReplyView extends IEventDispatch, IEventHandler {

        public void refreshListView(List<QuickReplyItem> mReplyInfos);
    }

    public interface IQuickReplyPresener{

        public void setView(IQuickReplyView quickReplyView);

        public void remoteGetDatas();

        public void remoteOnQuickReplyClicked(QuickReplyItem replyInfo, String accountId);
    }
}
