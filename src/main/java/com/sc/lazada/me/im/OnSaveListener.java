package com.sc.lazada.me.im;

/**
 * A chat-settings page that the title bar's save button saves.
 */
public interface OnSaveListener {
    void doSave(boolean fromSaveButton);
}
