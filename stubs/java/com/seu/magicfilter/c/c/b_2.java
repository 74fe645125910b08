/* Stand-in for MagicFilter (com.seu.magicfilter, a fork no registry serves): the filter-type enum, under the mangled name its callers use. */
package com.seu.magicfilter.c.c;

public enum b_2 {
    NONE, WHITECAT, BLACKCAT, SKINWHITEN, ROMANCE, SAKURA, AMARO, ANTIQUE, BRANNAN, BROOKLYN, CALM, COOL, CRAYON,
    EARLYBIRD, EMERALD, EVERGREEN, FAIRYTALE, FREUD, HEALTHY, HEFE, HUDSON, INKWELL, KEVIN, LATTE, LOMO, N1977,
    NASHVILLE, NOSTALGIA, PIXAR, RISE, SIERRA, SKETCH, SUNRISE, SUNSET, SUTRO, SWEETS, TENDER, TOASTER2, VALENCIA,
    WALDEN, WARM, XPROII
}
