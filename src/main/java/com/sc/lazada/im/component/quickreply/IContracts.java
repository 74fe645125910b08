/*
 * Holds the presenter contract that QuickReplyPresenter implements to load quick replies.
 */
package com.sc.lazada.im.component.quickreply;

public class IContracts {

    public interface IQuickReplyPresent {
        void loadQuickReplyList();
    }

}
