package com.taobao.media.connectionclass;

/**
 * Bandwidth classes by average bits per ms: POOR under 150, MODERATE under 550, GOOD under
 * 2000, EXCELLENT above; UNKNOWN before any sample.
 */
public enum BandwidthState {
    POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN
}
