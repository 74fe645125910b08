/* Stand-in for WindVane's ZCache resource lookup result. */
package android.taobao.windvane.packageapp.zipapp;

import java.io.InputStream;
import java.util.Map;

public class ZCacheResourceResponse {
    public boolean isSuccess;
    public InputStream inputStream;
    public String mimeType;
    public String encoding;
    public Map<String, String> headers;
}
