/*
 * MVP contract for loading and showing the unread Q&A count.
 */
package com.sc.lazada.im.qa;

public interface IContracts {

    interface View {
        void refreshQaUnread(int count);
    }

    interface Presenter {
        void loadQaUnread();
    }
}
