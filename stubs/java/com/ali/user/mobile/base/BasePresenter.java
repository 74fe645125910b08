// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: a presenter's
// start and release.
package com.ali.user.mobile.base;

public interface BasePresenter {
    void onStart();

    void onDestory();
}
