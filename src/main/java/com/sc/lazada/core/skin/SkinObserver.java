/*
 * Tracks whether a skin is applied and calls onSkinApplied or onSkinReset only when that state
 * actually changes. It starts unapplied, so setApplied(false) on a new observer calls neither.
 */
package com.sc.lazada.core.skin;

/**
 * 皮肤应用处理器
 */
public abstract class SkinObserver {

    private boolean skinApplied = false;

    public void setApplied(boolean apply) {
        if (this.skinApplied != apply) {
            this.skinApplied = apply;
            if (apply) {
                onSkinApplied();
            } else {
                onSkinReset();
            }
        }
    }

    /**
     * SkinManager uses this to skip observers already in the target state.
     */
    public boolean differsFrom(boolean apply) {
        return this.skinApplied != apply;
    }

    public abstract void onSkinApplied();

    public abstract void onSkinReset();
}
