/* Stand-in for the Taobao downloader's logger: keeps the level it is given. */
package com.taobao.downloader.util;

public class DLog {
    private static final DLog INSTANCE = new DLog();
    private int level;

    public static DLog getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(int level) {
        this.level = level;
    }
}
