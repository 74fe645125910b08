package com.taobao.message.uicommon.model;

/**
 * Base of the presenters a message flow holds: each one handles the events of the message views
 * it listens to.
 */
public abstract class MessagePresenter {
}
