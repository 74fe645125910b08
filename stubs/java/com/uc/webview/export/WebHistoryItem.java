/* Stand-in for the UC web core's WebHistoryItem: wraps Android's. */
package com.uc.webview.export;

public class WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    public WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() {
        return item == null ? null : item.getUrl();
    }
}
