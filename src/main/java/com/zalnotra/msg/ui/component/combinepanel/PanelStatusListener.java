package com.zalnotra.msg.ui.component.combinepanel;

/**
 * Told when the chat's bottom panels open or close.
 */
public interface PanelStatusListener {
    void onStatusChanged(boolean open);
}
