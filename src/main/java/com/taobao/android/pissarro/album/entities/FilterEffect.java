/*
 * Describes one image filter as a display label, an effect type and an optional preview bitmap,
 * and builds the fixed list of filters on offer. getFilters returns a new list on each call, with
 * the NORMAL entry first and the ACV_ entries after it in a fixed order. Equality and hashing use
 * only the effect type, so two entries with different labels or bitmaps but the same type compare
 * equal.
 */
package com.taobao.android.pissarro.album.entities;

import android.graphics.Bitmap;

import com.taobao.android.pissarro.util.EffectTypes.EffectType;

import java.util.ArrayList;
import java.util.List;

public class FilterEffect {

    private String name;
    private EffectType type;
    /**
     * Null until setBitmap is called, because neither constructor sets it.
     */
    private Bitmap bitmap;

    public FilterEffect(String name, EffectType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setFilterName(String filterName) {
        this.name = filterName;
    }

    public EffectType getType() {
        return type;
    }

    public void setType(EffectType type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Builds a fresh ArrayList on every call, so callers may change it without affecting later
     * calls. Index 0 is always NORMAL, and fourteen ACV_ entries follow it, for fifteen entries in
     * total.
     */
    public static List<FilterEffect> getFilters() {
        List<FilterEffect> effects = new ArrayList<>();
        effects.add(new FilterEffect("原始", EffectType.NORMAL));

        // acv
        effects.add(new FilterEffect("暧昧", EffectType.ACV_AIMEI));
        effects.add(new FilterEffect("淡蓝", EffectType.ACV_DANLAN));
        effects.add(new FilterEffect("蛋黄", EffectType.ACV_DANHUANG));
        effects.add(new FilterEffect("复古", EffectType.ACV_FUGU));
        effects.add(new FilterEffect("高冷", EffectType.ACV_GAOLENG));
        effects.add(new FilterEffect("怀旧", EffectType.ACV_HUAIJIU));
        effects.add(new FilterEffect("胶片", EffectType.ACV_JIAOPIAN));
        effects.add(new FilterEffect("可爱", EffectType.ACV_KEAI));
        effects.add(new FilterEffect("落寞", EffectType.ACV_LOMO));
        effects.add(new FilterEffect("加强", EffectType.ACV_MORENJIAQIANG));
        effects.add(new FilterEffect("暖心", EffectType.ACV_NUANXIN));
        effects.add(new FilterEffect("清新", EffectType.ACV_QINGXIN));
        effects.add(new FilterEffect("日系", EffectType.ACV_RIXI));
        effects.add(new FilterEffect("温暖", EffectType.ACV_WENNUAN));
        return effects;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        FilterEffect that = (FilterEffect) object;
        // Only the type is compared, and name and bitmap are ignored, so list lookups such as
        // indexOf or contains match an entry by its type alone.
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing the type alone, and uses 0 for a null type so that two
        // null-typed entries hash alike.
        return type != null ? type.hashCode() : 0;
    }
}
