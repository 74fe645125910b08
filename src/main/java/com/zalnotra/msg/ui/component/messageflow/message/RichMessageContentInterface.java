package com.zalnotra.msg.ui.component.messageflow.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Content of a card message that converts to and from the message's data map.
 */
public interface RichMessageContentInterface {
    HashMap<String, Object> toMap(HashMap<String, Object> map);

    RichMessageContentInterface fromMap(Map<String, Object> map);
}
