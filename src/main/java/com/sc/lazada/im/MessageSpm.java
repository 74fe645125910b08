/*
 * Defines page names, a click event name and tracking strings for message screens, each built from
 * a prefix read from app resources when the class loads.
 */
package com.sc.lazada.im;

import com.sc.lazada.kit.context.AppContext;

public class MessageSpm {
    public static final String pageNotification = "Page_notification";
    public static final String pageMessageList = "Page_messagelist";
    public static final String pageSystemMsgDialog = "PageSystemMsgDialog";
    public static final String btnClick = "btn_click";
    public static final String pageMessage = "Page_message";

    public static final String SPM_A= AppContext.getContext().getString(ImResources.StringRes2.ut_spm_a);
    public static final String messageSpm = SPM_A + ".message";
    /**
     * Ends with a dot, as does the notitypes string below, so callers append a tab or type suffix.
     */
    public static final String messageTabSpm = SPM_A + ".message.msgtab.";
    public static final String messageNotiTypesSpm = SPM_A + ".message.notitypes.";
    public static final String notificationSpm = SPM_A + ".notification";
    public static final String messageListSpm = SPM_A + ".messagelist";
    public static final String msgDialogSpm = SPM_A + ".msgdialog";
}
