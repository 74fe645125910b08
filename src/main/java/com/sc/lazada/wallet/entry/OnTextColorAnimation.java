/*
 * Callback that lets a hosted page recolour, and optionally retitle, the host's title bar.
 */
package com.sc.lazada.wallet.entry;

public interface OnTextColorAnimation {

    void onTextAnimation(int color, String text);

}
