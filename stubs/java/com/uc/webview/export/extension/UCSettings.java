/* Stand-in for the UC web core's global settings: no UC core runs here, so every value is unset (0). */
package com.uc.webview.export.extension;

public class UCSettings {
    public static int getGlobalIntValue(String key) {
        return 0;
    }
}
