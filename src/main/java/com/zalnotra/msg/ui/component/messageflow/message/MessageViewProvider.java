package com.zalnotra.msg.ui.component.messageflow.message;

/**
 * Base of the card views that show their card without the sender's avatar.
 */
public abstract class MessageViewProvider extends RichContentNoSenderView {
}
