/*
 * Loads and saves the working-hours settings through two session-bound mtop requests. Each request
 * runs on the RxJava IO scheduler, and its result is handed to the attached view on the Android
 * main thread. Both paths check getView() before calling back, because the view may have detached
 * while the request was in flight.
 */
package com.sc.lazada.me.im.worktime;

import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;

public class WorktimePresenter extends BasePresenter2<IWorktimeContracts.IView> implements IWorktimeContracts.IPresenter {
    private final String loadUrl = "mtop.lazada.lsms.im.worktime.get";
    private final String saveUrl = "mtop.lazada.lsms.im.worktime.save";

    @Override
    public void loadWorkTime() {
        // WorktimeParser turns the response into a WorktimeBean, and the untyped Consumer below
        // casts it back before passing it on.
        Observable.create(new MtopRequestBuilder()
                .parser(new WorktimeParser())
                .path(loadUrl)
                .needSession(true)
                .build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onWorktime((WorktimeBean)o);
                    }
                    public void onWorktime(WorktimeBean worktime) throws Exception {
                        if (getView() != null) {
                            getView().showWorkTime(worktime);
                        }
                   }
                }, new Consumer<Throwable>() {
                    // A failed load produces no callback, so the view keeps whatever it was
                    // already showing.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void saveWorkTime(WorktimeBean worktime) {
        // The capacity of 6 matches the six fields sent. The two enable flags are sent as the
        // strings "true" or "false" through String.valueOf.
        HashMap<String, String> parmas = new HashMap<>(6);
        parmas.put("weekday_start", worktime.getWeekdayStart());
        parmas.put("weekday_end", worktime.getWeekdayEnd());
        parmas.put("weekend_start", worktime.getWeekendStart());
        parmas.put("weekend_end", worktime.getWeekendEnd());
        parmas.put("is_weekday_enable", String.valueOf(worktime.isWeekdayEnabled()));
        parmas.put("is_weekend_enable", String.valueOf(worktime.isWeekendEnabled()));

        // No parser is set on this request, and the subscriber below types the result as a Boolean
        // success flag.
        Observable.create(new MtopRequestBuilder()
                .path(saveUrl)
                .params(parmas)
                .needSession(true)
                .build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean mtopResponse) throws Exception {
                        if (getView() != null) {
                            // A null result counts as a failed save, so null becomes
                            // saveWorkTime(false) instead of unboxing a null Boolean.
                            getView().saveWorkTime(mtopResponse == null ? false:mtopResponse);
                        }
                    }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any error is also reported to the view as a failed save, so the view gets a
                    // result on both success and failure.
                    if (getView() != null) {
                        getView().saveWorkTime(false);
                   }
                }
        });
    }
}
