/*
 * Maps a seek position on a 0–1000 scale, centred at 500, to adjustment values. Levels run from
 * −10 to 10, brightness from −0.6 to 0.6, contrast from 0.4 to 1.6 and saturation from 0 to 2.
 * Out-of-range input is not clamped.
 */
package com.sc.lazada.alisdk.qap.module.photoeditor;

public class SeekValueConverter {

    private static final float SEEK_MAX = 1000;

    public static int toBrightnessLevel(float seekValue) {
        return Math.round(((seekValue - 500) / 500) * 10);
    }

    public static int toContrastLevel(float seekValue) {
        return Math.round(((seekValue - 500) / 500) * 10);
    }

    public static int toSaturationLevel(float seekValue) {
        return Math.round(((seekValue - 500) / 500) * 10);
    }

    public static float toBrightnessValue(float seekValue) {
        return ((seekValue - 500) / 500) * 0.6f;
    }

    public static float toContrastValue(float seekValue) {
        // For example, 750 gives (1.5 − 1) × 0.6 + 1 = 1.3.
        return (((seekValue / SEEK_MAX) * 2) - 1) * 0.6f + 1;
    }

    public static float toSaturationValue(float seekValue) {
        return (seekValue / SEEK_MAX) * 2;
    }
}
