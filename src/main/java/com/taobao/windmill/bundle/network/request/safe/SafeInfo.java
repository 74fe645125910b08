package com.taobao.windmill.bundle.network.request.safe;

import java.io.Serializable;

/**
 * Result of the navigation safety check: whether the target is safe to open, its name and URL.
 */
public class SafeInfo implements Serializable {
    public String safe;
    public String appName;
    public String appUrl;
}
