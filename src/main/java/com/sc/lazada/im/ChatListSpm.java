/*
 * Defines the chat list page name and its tracking strings, each built by adding a fixed suffix to
 * a prefix read from app string resources, so the app context must already be available when this
 * class first loads.
 */
package com.sc.lazada.im;

import com.sc.lazada.kit.context.AppContext;

public class ChatListSpm {
    public static final String SPM_A= AppContext.getContext().getString(ImResources.StringRes2.ut_spm_a);
    public static final String pageChatList = "Page_chatlist";

    public static final String chatSpm = SPM_A + ".chat";
    /**
     * The trailing dot leaves room for callers to append an item suffix, unlike the send variant
     * below.
     */
    public static final String chatQuickReplySpm = SPM_A + ".chat.qreply.";
    public static final String chatQuickReplySendSpm = SPM_A + ".chat.qreply.send";

}
