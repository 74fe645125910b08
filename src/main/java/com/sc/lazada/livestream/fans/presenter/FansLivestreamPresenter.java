/*
 * Presenter contract for a fans live room page, adding creation, auth-success and orientation
 * hooks to the pager lifecycle.
 */
package com.sc.lazada.livestream.fans.presenter;

import com.sc.lazada.livestream.fans.fragment.IViewPagerFragmentLifecycle;

public interface FansLivestreamPresenter extends IViewPagerFragmentLifecycle {
    void handleOnCreate();

    void handleAuthSuccess();

    void onOrientationChanged(int orientation);
}
