/* Stand-in for WindVane's file-extension to MIME-type table. */
package android.taobao.windvane.util;

public enum MimeTypeEnum {
    JS("application/javascript"),
    CSS("text/css"),
    HTML("text/html"),
    HTM("text/html"),
    JSON("application/json"),
    PNG("image/png"),
    JPG("image/jpeg"),
    JPEG("image/jpeg"),
    GIF("image/gif"),
    WEBP("image/webp"),
    SVG("image/svg+xml"),
    ICO("image/x-icon"),
    TTF("font/ttf"),
    WOFF("font/woff");

    private final String mimeType;

    MimeTypeEnum(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
