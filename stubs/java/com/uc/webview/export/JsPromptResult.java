/* Stand-in for the UC web core's JsPromptResult: wraps Android's. */
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }

    public void confirm(String value) {
        if (result != null) ((android.webkit.JsPromptResult) result).confirm(value);
    }
}
