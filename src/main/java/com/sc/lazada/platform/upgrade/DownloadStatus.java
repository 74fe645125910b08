/*
 * Maps download states to fixed integer codes 0 to 4 and back again.
 */
package com.sc.lazada.platform.upgrade;

public enum DownloadStatus {
    DOWNLOADING(0), WAITING(1), PAUSED(2), ERROR(3), COMPLETE(4);
    
    private int value;
    
    private DownloadStatus(int value) {
        this.value = value;
    }
    
    /**
     * Linear search over the constants. An unknown int returns null instead of throwing, unlike
     * Enum.valueOf(String).
     */
    public static DownloadStatus valueOf(int value) {
        for (DownloadStatus type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
    
    public int getValue() {
        return value;
    }
}
