package com.zalnotra.msg.ui.component.messageflow.message;

public interface RichMessageContentInterface {
}
