/* Stand-in for the Weex engine's performance record. */
package com.taobao.weex.common;

public class WXPerformance {
    public double avgFPS;
    public int maxDeepVDomLayer;
    public int wrongImgSizeCount;
}
