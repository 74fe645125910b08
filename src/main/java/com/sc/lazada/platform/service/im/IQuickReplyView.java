/*
 * Callback that IIMService.loadQuickReplyData uses to display the quick-reply text list.
 */
package com.sc.lazada.platform.service.im;

import java.util.List;

public interface IQuickReplyView {
    void showQuickReplyList(List<String> list);
}
