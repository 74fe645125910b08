package com.zalnotra.msg.ui.component.messageflow.message;

public class MessageViewHolderFactory {
}
