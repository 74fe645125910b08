package com.taobao.windmill.bundle.container.router.fragment;

/**
 * A page that handles the back key itself; onBack returns true when it did.
 */
public interface IBackSelfFragment {
    boolean onBack();
}
