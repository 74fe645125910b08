package com.sc.lazada.core.device;

import android.text.InputType;
import android.widget.EditText;

/**
 * Sets up amount fields.
 */
public class InputUtil {

    /**
     * Takes decimal numbers only.
     */
    public static void setupEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public static void setup(EditText editText) {
        setupEditText(editText);
    }
}
