package com.sc.lazada.notice;

/**
 * Spm values of the notice screens (category list, notice list, notification bar, popup dialog).
 */
public class NoticeSpm {
    public static final String SPM_MESSAGE_NOTITYPES = "a211g0.message.notitypes.";
    public static final String SPM_MESSAGELIST = "a211g0.messagelist.";
    public static final String SPM_NOTIFICATION = "a211g0.notification.";
    public static final String SPM_MSGDIALOG = "a211g0.msgdialog.";
}
