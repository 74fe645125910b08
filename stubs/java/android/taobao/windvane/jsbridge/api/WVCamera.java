/* Stand-in for WindVane's camera JS API: keeps the upload service class the app registers. */
package android.taobao.windvane.jsbridge.api;

public class WVCamera {
    private static Class<?> uploadService;

    public static void registerUploadService(Class<?> service) {
        uploadService = service;
    }

    public static Class<?> getUploadService() {
        return uploadService;
    }
}
