/*
 * Presenter that forwards unread Q&A requests to QaModel and, as the model's callback, passes
 * successful counts to the view it was built with.
 */
package com.sc.lazada.im.qa;

import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.im.qa.model.QaModel;

public class QaPresenter extends BasePresenter2<IContracts.View> implements IContracts.Presenter, QaModel.Callback {

    private static final String TAG = "MessagePresenter";

    private QaModel qaModel;

    private IContracts.View qaView;

    public QaPresenter(IContracts.View view) {
        qaView = view;

        // The model gets this presenter as its callback, so results return through
        // loadQaCountResult.
        qaModel = new QaModel(this);
    }

    @Override
    public void loadQaUnread() {
        qaModel.loadQaUnread();
    }

    @Override
    public void loadQaCountResult(boolean success, int count) {
        if (success) {
            qaView.refreshQaUnread(count);
        }
    }
}
