/*
 * Stand-in for the UI kit's AbsFeature (the maker's kit, no registry serves it): a behaviour added
 * to a view; it is told the view it was added to.
 */
package com.zalnotra.android.uikit.features;

import android.view.View;

public abstract class AbsFeature<T extends View> {
    private T host;

    public void setHost(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }
}
