/*
 * Links a quick reply view to QuickReplyDataSource. Load and save calls are forwarded, and loaded
 * lists reach the view through AppContext.post.
 */
package com.sc.lazada.im.component.quickreply;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.platform.service.im.IQuickReplyView;

import java.util.List;

public class QuickReplyPresenter implements IContracts.IQuickReplyPresent, QuickReplyCallback {

    private IQuickReplyView view;
    private QuickReplyDataSource dataSource;

    public QuickReplyPresenter(IQuickReplyView view) {
        this.view = view;
        dataSource = new QuickReplyDataSource(this);
    }

    @Override
    public void loadQuickReplyList() {
        dataSource.loadQuickReplyList();
    }

    public void saveQuickReplies(List<String> quickReplyList) {
        dataSource.saveQuickReplies(quickReplyList);
    }

    @Override
    public void onLoadQuickReplyList(final List<String> quickReplyList) {
        // A null or empty list never reaches the view, and a null view is skipped when the posted
        // task runs.
        if (quickReplyList == null || quickReplyList.size() == 0) {
            return;
        }
        AppContext.post(new Runnable() {
            @Override public void run() {
                if (view != null) {
                    view.showQuickReplyList(quickReplyList);
                }
            }
        });
    }
}
