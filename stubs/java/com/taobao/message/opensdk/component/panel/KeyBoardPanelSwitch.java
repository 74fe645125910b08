/*
 * Stand-in for the message SDK's KeyBoardPanelSwitch (no registry serves it): switches between the soft keyboard and the bottom panels of an activity.
 */
package com.taobao.message.opensdk.component.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardPanelSwitch {
    private final Activity activity;
    private View focusView;

    private KeyBoardPanelSwitch(Activity activity) {
        this.activity = activity;
    }

    public static KeyBoardPanelSwitch with(Activity activity) {
        return new KeyBoardPanelSwitch(activity);
    }

    public KeyBoardPanelSwitch focusOn(View view) {
        focusView = view;
        return this;
    }

    public KeyBoardPanelSwitch focusWith(View view) {
        return this;
    }

    public KeyBoardPanelSwitch resizeOn(View view) {
        return this;
    }

    public KeyBoardPanelSwitch setTranslucent(boolean translucent) {
        return this;
    }

    public KeyBoardPanelSwitch build() {
        return this;
    }

    /** A bottom panel is shown: the keyboard goes away. */
    public void show() {
        hideSoftInput();
    }

    public void showSoftInput() {
        View focus = focusView != null ? focusView : activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.showSoftInput(focus, 0);
        }
    }

    public void hideAll() {
        hideSoftInput();
    }

    private void hideSoftInput() {
        View focus = focusView != null ? focusView : activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
