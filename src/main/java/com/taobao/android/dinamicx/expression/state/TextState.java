/*
 * Holds an Android Editable alongside the BaseState key.
 */
package com.taobao.android.dinamicx.expression.state;

import android.text.Editable;

public class TextState extends BaseState {
    /**
     * Editable is mutable and the reference is stored as given, so text edits show through
     * getText.
     */
    private Editable text;

    public Editable getText() {
        return text;
    }

    public void setText(Editable text) {
        this.text = text;
    }

    public TextState(long key) {
        super(key);
    }
}
