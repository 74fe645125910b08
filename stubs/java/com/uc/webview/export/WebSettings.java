/* Stand-in for the UC web core's WebSettings: forwards to Android's WebSettings. */
package com.uc.webview.export;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;

    public enum RenderPriority { NORMAL, HIGH, LOW }

    private final android.webkit.WebSettings s;

    public WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setLoadsImagesAutomatically(boolean b) { s.setLoadsImagesAutomatically(b); }
    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
    public void setSavePassword(boolean b) { }
    public void setRenderPriority(RenderPriority p) { }
    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
    public void setDisplayZoomControls(boolean b) { s.setDisplayZoomControls(b); }
    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
    public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }
    public void setAppCacheEnabled(boolean b) { }
    public void setAppCachePath(String p) { }
    public void setAppCacheMaxSize(long size) { }
    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
    public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }
    public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
    public void setDatabasePath(String p) { }
    public void setGeolocationEnabled(boolean b) { s.setGeolocationEnabled(b); }
    public void setGeolocationDatabasePath(String p) { }
    public void setAllowContentAccess(boolean b) { s.setAllowContentAccess(b); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
    public void setTextZoom(int zoom) { s.setTextZoom(zoom); }
    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
}
