/*
 * Loads wallet home data from the walletinfo API and passes it to the attached view. The request
 * runs on the io scheduler, and results are observed on the Android main thread, so
 * showSuccessPage and showErrorPage can touch the UI. TwWalletEntryActivity uses it as its
 * presenter.
 */
package com.sc.lazada.taiwan.wallet.network;

import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.ObjectParser;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.entry.presenter.WalletHomePresenter;

import io.reactivex.functions.Consumer;

public class WalletInfoPresenter extends WalletHomePresenter {

    private final String walletInfoApi = "mtop.global.merchant.app.walletinfo.get";

    /**
     * isCache only sets needCache on the builder; needSession is always true, and ObjectParser
     * binds the reply to WalletEntryBean.
     */
    @Override
    public void loadHomepage(boolean isCache) {
        io.reactivex.Observable.create(new MtopRequestBuilder()
                        .parser(new ObjectParser<>(WalletEntryBean.class))
                        .path(walletInfoApi)
                        .needSession(true)
                        .needCache(isCache)
                        .build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WalletEntryBean>() {
                    @Override
                    public void accept(WalletEntryBean walletEntryBean) throws Exception {
                        handleSuccess(walletEntryBean);
                    }

                    public void handleSuccess(WalletEntryBean response) throws Exception {
                        // The view is looked up on each callback; if it is null, the result is
                        // dropped without error.
                        if (getView() != null) {
                            getView().showSuccessPage(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors follow the same rule: with no view attached, the throwable is
                        // dropped without error.
                        if (getView() != null) {
                            getView().showErrorPage(throwable);
                        }
                    }
                });
    }
}
