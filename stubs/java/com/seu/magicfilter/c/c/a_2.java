/*
 * Stand-in for MagicFilter (com.seu.magicfilter, a fork no registry serves): the factory that turns a filter type
 * into a GPUImage filter (mangled name a_2.d). The fork's curve-texture filters are not available, so each type is
 * handed on to the nearest filter of the served GPUImage library.
 */
package com.seu.magicfilter.c.c;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class a_2 {
    public static GPUImageFilter d(b_2 type) {
        switch (type) {
            case NONE:
                return new GPUImageFilter();
            case SKETCH:
            case CRAYON:
                return new GPUImageSketchFilter();
            case INKWELL:
            case BLACKCAT:
                return new GPUImageGrayscaleFilter();
            case ANTIQUE:
            case NOSTALGIA:
            case LATTE:
            case BRANNAN:
            case HUDSON:
                return new GPUImageSepiaToneFilter();
            case COOL:
            case CALM:
            case EMERALD:
            case EVERGREEN:
            case WALDEN:
                return new GPUImageWhiteBalanceFilter(4000f, 0f);
            case LOMO:
            case KEVIN:
            case XPROII:
            case TOASTER2:
                return new GPUImageVignetteFilter();
            default:
                return new GPUImageWhiteBalanceFilter(7000f, 0f);
        }
    }
}
