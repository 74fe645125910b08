package com.taobao.message.uicommon.model;

/**
 * Opens and closes pages for the chat components; the hosting activity implements it.
 */
public interface PageHandler {
    void open(PageInfo pageInfo, String from);

    void close(String from);

    String getEventType();
}
