/*
 * Fetches a single object with an Mtop request and hands it, or the error, to the attached IView
 * on the main thread. The request combines what prepareRequest sets with the params given to
 * fetch, and the network call runs on the io scheduler.
 */
package com.sc.lazada.common.ui.mvp;

import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.ObjectParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public abstract class SinglePresenter<T> extends BasePresenter2<IView<T>> {
    private Class<T> type;

    public SinglePresenter(Class<T> type) {
        this.type = type;
    }

    /**
     * With this constructor the type stays null, so fetch sets no parser on the builder.
     */
    public SinglePresenter() {
    }

    public void fetch(HashMap<String, String>  params) {
        ObjectParser<T> parser = new ObjectParser<T>(type);
        MtopRequestBuilder<T> requestBuilder = new MtopRequestBuilder<T>();
        if (type != null) {
            requestBuilder.parser(parser);
        }
        prepareRequest(requestBuilder);
        // Caller params are merged after prepareRequest, so on a duplicate key the caller's value
        // wins; if the builder had no params, the caller's map itself becomes them.
        if (params != null) {
            Map<String, String>  requestParam = requestBuilder.getParams();
            if (requestParam == null) {
                requestBuilder.params(params);
            } else {
                requestParam.putAll(params);
            }
        }

        Observable.create(requestBuilder.needSession(true).build()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
            @Override
            public void accept(T object) throws Exception {
                if (getView() != null) {
                    getView().showSuccessPage(object);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getView() != null) {
                    getView().showErrorPage(throwable);
                }
            }
        });
    }

    protected abstract void prepareRequest(MtopRequestBuilder builder);
}
