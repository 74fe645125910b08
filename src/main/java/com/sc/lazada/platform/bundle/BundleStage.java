/*
 * Holds five int stage constants, 1 through 5, with no behaviour of its own.
 */
package com.sc.lazada.platform.bundle;

/**
 * The bundle stage.
 */
public class BundleStage {
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;
    public static final int STAGE_4 = 4;
    public static final int STAGE_5 = 5;
}
