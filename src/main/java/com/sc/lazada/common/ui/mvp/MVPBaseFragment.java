/*
 * Fragment base that creates its presenter in onCreate, attaches itself as the view and detaches
 * in onDestroy, so results arriving after destruction find no view.
 */
package com.sc.lazada.common.ui.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.base.AbsBaseFragment;

public abstract class MVPBaseFragment<P extends BasePresenter2> extends AbsBaseFragment {
    protected P mPresenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must not return null, because attachView is called on the result right
        // away.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    protected abstract P createPresenter();
}
