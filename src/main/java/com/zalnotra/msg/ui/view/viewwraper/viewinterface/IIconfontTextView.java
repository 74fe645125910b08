package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

/**
 * A text view that shows icon-font glyphs.
 */
public interface IIconfontTextView {
    void setText(String s);
}
