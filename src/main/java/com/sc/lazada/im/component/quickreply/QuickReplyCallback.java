/*
 * Receives the normalised reply list; QuickReplyDataSource calls it and QuickReplyPresenter
 * implements it.
 */
package com.sc.lazada.im.component.quickreply;

import java.util.List;

public interface QuickReplyCallback {

    void onLoadQuickReplyList(List<String> strings);

}
