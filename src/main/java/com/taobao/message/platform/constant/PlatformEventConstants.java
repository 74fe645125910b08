/*
 * Defines the event name strings the platform fires for data initialisation progress, message
 * update, send update, read and delete, conversation unread counts and item deletion, and session
 * preload. Listeners match on these exact string values, so editing a value changes which events
 * they receive.
 */
package com.taobao.message.platform.constant;

public class PlatformEventConstants {
    public static final String DATA_INITING_EVENT_NAME = "data_initing";
    public static final String DATA_INIT_SUCCESS_EVENT_NAME = "data_init_success";
    public static final String DATA_INIT_FAILED_EVENT_NAME = "data_init_failed";

    public static final String MESSAGE_UPDATE_EVENT_NAME = "message_udate";
    public static final String UPDATE_SEND_MESSAGE_EVENT_NAME = "update_send_message_event_name";
    public static final String MESSAGE_READ_EVENT_NAME = "message_read";
    public static final String MESSAGE_DELETE_EVENT_NAME = "message_delete";
    public static final String CONVERSATION_NON_READ_EVENT_NAME = "conversation_non_read";

    public static final String CONVERSATION_DELETE_ITEM = "conversation_delete_item";

    public static final String SESSION_PRELAOD_EVENT_NAME = "session_preload";


    /**
     * Plain int flag, separate from the event name strings above.
     */
    public static final int NEED_LOADING_ANIMATOR = 1;

}
