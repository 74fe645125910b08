/* Stand-in for the Weex engine's performance record. */
package com.taobao.weex.common;

public class WXPerformance {
    public double avgFPS;
    public int maxDeepVDomLayer;
    public int wrongImgSizeCount;
    public long interactionTime;

    public java.util.Map<String, Object> getPerfData() {
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        data.put("avgFPS", avgFPS);
        data.put("maxDeepVDomLayer", maxDeepVDomLayer);
        data.put("wrongImgSizeCount", wrongImgSizeCount);
        data.put("interactionTime", interactionTime);
        return data;
    }
}
