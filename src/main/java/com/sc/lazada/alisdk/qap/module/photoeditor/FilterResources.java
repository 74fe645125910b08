/*
 * Maps filter constants of com.seu.magicfilter.c.c.b_2 to the resource ids that display them.
 * filterTypes is a fixed list of constants, and the lookups turn one constant into a thumbnail
 * drawable, a name string or a background color. getThumbResId and getNameResId switch over the
 * same set of constants and fall back to the NONE resources for any constant without a case.
 * getBackgroundColor returns transparent for every input. All members are static, and the class
 * holds no state.
 */
package com.sc.lazada.alisdk.qap.module.photoeditor;

import com.sc.lazada.alisdk.qap.AppResources;

public class FilterResources {

    /**
     * Holds 18 constants with NONE at index 0, and each has its own case in both switches below,
     * so none of them reaches the fallback. The switches also cover 24 constants not listed here,
     * such as WHITECAT, SKETCH and N1977, so adding one of those to the array needs no change to
     * the lookups.
     */
    public final static com.seu.magicfilter.c.c.b_2[] filterTypes = new com.seu.magicfilter.c.c.b_2[]{
            com.seu.magicfilter.c.c.b_2.NONE,
            com.seu.magicfilter.c.c.b_2.AMARO,
            com.seu.magicfilter.c.c.b_2.BRANNAN,
            com.seu.magicfilter.c.c.b_2.BROOKLYN,
            com.seu.magicfilter.c.c.b_2.EARLYBIRD,
            com.seu.magicfilter.c.c.b_2.FREUD,
            com.seu.magicfilter.c.c.b_2.HEFE,
            com.seu.magicfilter.c.c.b_2.HUDSON,
            com.seu.magicfilter.c.c.b_2.KEVIN,
            com.seu.magicfilter.c.c.b_2.NASHVILLE,
            com.seu.magicfilter.c.c.b_2.PIXAR,
            com.seu.magicfilter.c.c.b_2.RISE,
            com.seu.magicfilter.c.c.b_2.SIERRA,
            com.seu.magicfilter.c.c.b_2.SUTRO,
            com.seu.magicfilter.c.c.b_2.TOASTER2,
            com.seu.magicfilter.c.c.b_2.VALENCIA,
            com.seu.magicfilter.c.c.b_2.WALDEN,
            com.seu.magicfilter.c.c.b_2.XPROII,
    };

    /**
     * The parameter is not read, so every filter, including null, gets
     * AppResources.ModuleColors.transparent.
     */
    public static int getBackgroundColor(com.seu.magicfilter.c.c.b_2 filterType) {
        return AppResources.ModuleColors.transparent;
    }

    /**
     * Switches on the constant, so a null argument throws NullPointerException before any case is
     * checked. A constant with no case leaves the switch and gets the original thumbnail.
     */
    public static int getThumbResId(com.seu.magicfilter.c.c.b_2 filetr) {
        switch (filetr) {
            // NONE gets the same drawable as the fallback after the switch, so an unmatched
            // constant shows as the unfiltered choice.
            case NONE:
                return AppResources.ModuleDrawables.filter_thumb_original;
            // WHITECAT, like every other case not in filterTypes, is reached only when a caller
            // passes a constant from outside that array.
            case WHITECAT:
                return AppResources.ModuleDrawables.filter_thumb_whitecat;
            case BLACKCAT:
                return AppResources.ModuleDrawables.filter_thumb_blackcat;
            case SKINWHITEN:
                return AppResources.ModuleDrawables.filter_thumb_beauty;
            case ROMANCE:
                return AppResources.ModuleDrawables.filter_thumb_romance;
            case SAKURA:
                return AppResources.ModuleDrawables.filter_thumb_sakura;
            // AMARO maps to filter_thumb_amoro and PIXAR to filter_thumb_piaxr; these ids are used
            // exactly as they are named in AppResources.ModuleDrawables.
            case AMARO:
                return AppResources.ModuleDrawables.filter_thumb_amoro;
            case ANTIQUE:
                return AppResources.ModuleDrawables.filter_thumb_antique;
            case BRANNAN:
                return AppResources.ModuleDrawables.filter_thumb_brannan;
            case BROOKLYN:
                return AppResources.ModuleDrawables.filter_thumb_brooklyn;
            case CALM:
                return AppResources.ModuleDrawables.filter_thumb_calm;
            case COOL:
                return AppResources.ModuleDrawables.filter_thumb_cool;
            case CRAYON:
                return AppResources.ModuleDrawables.filter_thumb_crayon;
            case EARLYBIRD:
                return AppResources.ModuleDrawables.filter_thumb_earlybird;
            case EMERALD:
                return AppResources.ModuleDrawables.filter_thumb_emerald;
            case EVERGREEN:
                return AppResources.ModuleDrawables.filter_thumb_evergreen;
            case FAIRYTALE:
                return AppResources.ModuleDrawables.filter_thumb_fairytale;
            case FREUD:
                return AppResources.ModuleDrawables.filter_thumb_freud;
            case HEALTHY:
                return AppResources.ModuleDrawables.filter_thumb_healthy;
            case HEFE:
                return AppResources.ModuleDrawables.filter_thumb_hefe;
            case HUDSON:
                return AppResources.ModuleDrawables.filter_thumb_hudson;
            case INKWELL:
                return AppResources.ModuleDrawables.filter_thumb_inkwell;
            case KEVIN:
                return AppResources.ModuleDrawables.filter_thumb_kevin;
            case LATTE:
                return AppResources.ModuleDrawables.filter_thumb_latte;
            case LOMO:
                return AppResources.ModuleDrawables.filter_thumb_lomo;
            // Resource field names do not always follow the constant name: N1977 maps to
            // filter_thumb_1977 and TOASTER2 to filter_thumb_toastero, so search by constant when
            // tracing a thumbnail.
            case N1977:
                return AppResources.ModuleDrawables.filter_thumb_1977;
            case NASHVILLE:
                return AppResources.ModuleDrawables.filter_thumb_nashville;
            case NOSTALGIA:
                return AppResources.ModuleDrawables.filter_thumb_nostalgia;
            case PIXAR:
                return AppResources.ModuleDrawables.filter_thumb_piaxr;
            case RISE:
                return AppResources.ModuleDrawables.filter_thumb_rise;
            case SIERRA:
                return AppResources.ModuleDrawables.filter_thumb_sierra;
            case SKETCH:
                return AppResources.ModuleDrawables.filter_thumb_sketch;
            case SUNRISE:
                return AppResources.ModuleDrawables.filter_thumb_sunrise;
            case SUNSET:
                return AppResources.ModuleDrawables.filter_thumb_sunset;
            case SUTRO:
                return AppResources.ModuleDrawables.filter_thumb_sutro;
            case SWEETS:
                return AppResources.ModuleDrawables.filter_thumb_sweets;
            case TENDER:
                return AppResources.ModuleDrawables.filter_thumb_tender;
            case TOASTER2:
                return AppResources.ModuleDrawables.filter_thumb_toastero;
            case VALENCIA:
                return AppResources.ModuleDrawables.filter_thumb_valencia;
            case WALDEN:
                return AppResources.ModuleDrawables.filter_thumb_walden;
            case WARM:
                return AppResources.ModuleDrawables.filter_thumb_warm;
            case XPROII:
                return AppResources.ModuleDrawables.filter_thumb_xpro;
        }
        // Reached only for a constant without a case above, because every case returns.
        return AppResources.ModuleDrawables.filter_thumb_original;
    }

    /**
     * Mirrors getThumbResId case for case, but returns a string resource id instead of a drawable.
     * A null argument throws NullPointerException, and an unmatched constant yields filter_none.
     */
    public static int getNameResId(com.seu.magicfilter.c.c.b_2 filter) {
        switch (filter) {
            // The NONE name doubles as the fallback below, so an unknown filter is labelled as no
            // filter.
            case NONE:
                return AppResources.ModuleStrings.filter_none;
            case WHITECAT:
                return AppResources.ModuleStrings.filter_whitecat;
            case BLACKCAT:
                return AppResources.ModuleStrings.filter_blackcat;
            case SKINWHITEN:
                return AppResources.ModuleStrings.filter_skinwhiten;
            case ROMANCE:
                return AppResources.ModuleStrings.filter_romance;
            case SAKURA:
                return AppResources.ModuleStrings.filter_sakura;
            // Each case returns at once, so no case falls through to the next; a case added
            // without a return would pick up the following filter's name.
            case AMARO:
                return AppResources.ModuleStrings.filter_amaro;
            case ANTIQUE:
                return AppResources.ModuleStrings.filter_antique;
            case BRANNAN:
                return AppResources.ModuleStrings.filter_brannan;
            case BROOKLYN:
                return AppResources.ModuleStrings.filter_brooklyn;
            case CALM:
                return AppResources.ModuleStrings.filter_calm;
            case COOL:
                return AppResources.ModuleStrings.filter_cool;
            case CRAYON:
                return AppResources.ModuleStrings.filter_crayon;
            case EARLYBIRD:
                // This field is spelled filter_Earlybird with a capital E, unlike its neighbours,
                // and must be referenced exactly that way.
                return AppResources.ModuleStrings.filter_Earlybird;
            case EMERALD:
                return AppResources.ModuleStrings.filter_emerald;
            case EVERGREEN:
                return AppResources.ModuleStrings.filter_evergreen;
            case FAIRYTALE:
                return AppResources.ModuleStrings.filter_fairytale;
            case FREUD:
                return AppResources.ModuleStrings.filter_freud;
            case HEALTHY:
                return AppResources.ModuleStrings.filter_healthy;
            case HEFE:
                return AppResources.ModuleStrings.filter_hefe;
            case HUDSON:
                return AppResources.ModuleStrings.filter_hudson;
            case INKWELL:
                return AppResources.ModuleStrings.filter_inkwell;
            case KEVIN:
                return AppResources.ModuleStrings.filter_kevin;
            case LATTE:
                return AppResources.ModuleStrings.filter_latte;
            case LOMO:
                return AppResources.ModuleStrings.filter_lomo;
            case N1977:
                return AppResources.ModuleStrings.filter_n1977;
            case NASHVILLE:
                return AppResources.ModuleStrings.filter_nashville;
            case NOSTALGIA:
                return AppResources.ModuleStrings.filter_nostalgia;
            case PIXAR:
                return AppResources.ModuleStrings.filter_pixar;
            case RISE:
                return AppResources.ModuleStrings.filter_rise;
            case SIERRA:
                return AppResources.ModuleStrings.filter_sierra;
            case SKETCH:
                return AppResources.ModuleStrings.filter_sketch;
            case SUNRISE:
                return AppResources.ModuleStrings.filter_sunrise;
            case SUNSET:
                return AppResources.ModuleStrings.filter_sunset;
            case SUTRO:
                return AppResources.ModuleStrings.filter_sutro;
            case SWEETS:
                return AppResources.ModuleStrings.filter_sweets;
            case TENDER:
                return AppResources.ModuleStrings.filter_tender;
            // TOASTER2 maps to filter_toastero and N1977 to filter_n1977; keep these pairs in step
            // with the thumbnail switch when editing either one.
            case TOASTER2:
                return AppResources.ModuleStrings.filter_toastero;
            case VALENCIA:
                return AppResources.ModuleStrings.filter_valencia;
            case WALDEN:
                return AppResources.ModuleStrings.filter_walden;
            case WARM:
                return AppResources.ModuleStrings.filter_warm;
            case XPROII:
                return AppResources.ModuleStrings.filter_xproii;
        }
        // Plays the same role as the fallback in getThumbResId: it is the default for constants
        // without a case.
        return AppResources.ModuleStrings.filter_none;
    }
}
