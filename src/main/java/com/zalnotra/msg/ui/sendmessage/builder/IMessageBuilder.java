package com.zalnotra.msg.ui.sendmessage.builder;

public interface IMessageBuilder {
}
