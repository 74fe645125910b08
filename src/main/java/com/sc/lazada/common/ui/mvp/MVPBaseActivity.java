package com.sc.lazada.common.ui.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sc.lazada.common.ui.base.AbsBaseActivity;

/**
 * Activity with a presenter: created by the subclass in onCreate and attached to this activity
 * (which must be the view type P expects) until onDestroy.
 */
public abstract class MVPBaseActivity<P extends BasePresenter2> extends AbsBaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    protected abstract P createPresenter();
}
