/* Stand-in for WindVane's Taobao upload service class (registered with WVCamera; no upload runs here). */
package android.taobao.windvane.extra.jsbridge;

public class TBUploadService {
}
