/*
 * Callbacks a loader uses to deliver a list and signal completion.
 */
package com.sc.lazada.component.banner;

import java.util.List;

public interface IBannerView<T> {
    void showView(List<T> list);
    void onFinishNetJob();
}
