/*
 * Loads the wallet home page data for the logged-in user and passes it to the attached view.
 * loadHomepage can first show a cached result from a static map keyed by user id. It then runs the
 * session-bound request on an io thread and delivers the result or the error on the Android main
 * thread. A success refreshes the shared cache, so a later load with needCache set can show it at
 * once.
 */
package com.sc.lazada.wallet.entry.presenter;

import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.ObjectParser;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class WalletHomePresenter extends BasePresenter2<IView<WalletEntryBean>> {
    private final String homepageApiName = "mtop.lazada.lsms.wallet.homepage.get";
    /**
     * Being static, the map is shared by every presenter instance and outlives each of them, so a
     * newly created presenter can still show earlier results.
     */
    private static HashMap<String, WalletEntryBean> homeCache = new HashMap<>();

    public WalletHomePresenter() {
    }

    public void loadHomepage(boolean needCache) {
        // Show the cached result for the current user before the request returns
        if (needCache) {
            WalletEntryBean oldResult = homeCache.get(LoginModule.getInstance().getUserId());
            // The view may already be detached, and a user with no cached entry gets null; in
            // either case nothing is shown yet.
            if (oldResult != null && getView() != null) {
                 getView().showSuccessPage(oldResult);
            }
        }

         final String requestUserId = LoginModule.getInstance().getUserId();
         // The request is built with ObjectParser for WalletEntryBean, so the success consumer
         // receives a parsed bean.
         io.reactivex.Observable.create(new MtopRequestBuilder()
                .parser(new ObjectParser<>(WalletEntryBean.class))
                .path(homepageApiName)
                .needSession(true)
                .build())
                 .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                 .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                 .subscribe(new Consumer<WalletEntryBean>() {
                     @Override
                     public void accept(WalletEntryBean result) throws Exception {
                         // The entry is stored under the user id read when the request was sent,
                         // not when the response arrives.
                         homeCache.put(requestUserId, result);
                         if (getView() != null) {
                             getView().showSuccessPage(result);
                         }
                     }
                 }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         // A failure only shows the error page and leaves the cache as it was, so
                         // an older cached result stays available for the next load.
                         if (getView() != null) {
                             getView().showErrorPage(throwable);
                         }
                     }
                 });
    }

}
