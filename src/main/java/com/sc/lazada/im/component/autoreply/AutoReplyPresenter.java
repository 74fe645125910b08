/*
 * Connects an IAutoView to AutoReplyApi. It registers itself as the API's callback, forwards load
 * and save requests, and posts each non-null result to the view through AppContext.
 */
package com.sc.lazada.im.component.autoreply;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.platform.service.im.IAutoView;

import java.util.HashMap;

public class AutoReplyPresenter implements AutoReplyCallback {
    private AutoReplyApi api;

    private IAutoView view;

    public AutoReplyPresenter(IAutoView view1) {
        api = new AutoReplyApi(this);
        view = view1;
    }

    public void loadAutoReplies() {
        api.loadAutoReplies();
    }

    public void saveAutoData(String json_str) {
        HashMap<String, String> data = new HashMap<>();
        // The whole settings payload travels as a single form field named json_str, so callers
        // must serialise it first.
        data.put("json_str", json_str);
        api.saveAutoReplies(data);
    }

    @Override
    public void onAutoReply(final Object data) {
        if (data == null) {
            return;
        }

        AppContext.post(new Runnable() {
            @Override
            public void run() {
                // The view may be null, and then results are quietly discarded.
                if (view != null) {
                    view.showAutoReply(data);
                }
            }
        });

    }
}
