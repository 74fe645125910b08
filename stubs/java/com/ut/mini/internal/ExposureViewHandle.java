/* Stand-in for UT's exposure-view rules of a page. */
package com.ut.mini.internal;

import android.view.View;

public interface ExposureViewHandle {
    boolean isExposureView(String pageUrl, View view);
}
