/* Stand-in for WindVane's embed-view parameters: the view id and the object params the page gave. */
package android.taobao.windvane.embed;

import java.util.Map;

public class EmbedViewConfig {
    public String mObjectName;
    public String mViewId;
    public Map mObjectParam;
}
