package com.sc.lazada.alisdk.ut;

/**
 * The app's tracking under another name; see {@link UTTrackUtils}.
 */
public class UTHelper extends UTTrackUtils {
}
