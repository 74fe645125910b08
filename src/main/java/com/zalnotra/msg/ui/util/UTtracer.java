package com.zalnotra.msg.ui.util;

import java.util.Map;

/**
 * What a chat page tells its components for usage tracking: page name, spm a.b value, extra
 * parameters, and how to send a click.
 */
public interface UTtracer {
    String getUTPageName();

    String getSpmABValue();

    Map<String, String> getOutParam();

    void commitClickEvent(String pageName, String spm, Map<String, String> param);
}
