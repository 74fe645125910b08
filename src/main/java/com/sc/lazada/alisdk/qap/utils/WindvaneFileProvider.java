/*
 * Reuses the support-library FileProvider unchanged under its own class name.
 */
package com.sc.lazada.alisdk.qap.utils;

import android.support.v4.content.FileProvider;

public class WindvaneFileProvider extends FileProvider {
}
