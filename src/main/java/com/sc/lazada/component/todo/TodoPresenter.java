package com.sc.lazada.component.todo;

import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TodoPresenter implements IPresenter {

    /**
     * Default request path; setApi replaces it for every later loadData call.
     */
    private String api = "mtop.lazada.lsms.mission.list";

    private ITodoView mView;

    private List<TodoEntity> mData;

    public TodoPresenter(ITodoView view) {
        this.mView = view;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public void loadData(int loadType) {
        // loadType is not read, and each call builds a fresh request with session and cache
        // enabled. The Disposable passed to onSubscribe is not kept, so nothing here can cancel a
        // running request.
        Observable.create(new MtopRequestBuilder().parser(new TodoParser()).path(api).needSession(true).needCache(true).build()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((TodoData) o);
                    }

                    public void handleResponse(TodoData todoData) {
                        mData = todoData.getTodoEntities();
                        if (mView != null) {
                            mView.onResponseSuccess(todoData);
                            // onComplete calls onFinishNetJob as well, so a load that succeeds and
                            // then completes reports it to the view twice.
                            mView.onFinishNetJob();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // The view gets an empty message, and onFinishNetJob is not called on
                            // this path.
                            mView.showError("");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.onFinishNetJob();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    public void sendTaskResponse(String task) {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", task);
        // The task id is the only parameter sent, and the result is only logged; nothing reaches
        // the view or changes mData.
        StorageUtils.MtopClientCompat.requestPostOrCache("mtop.lazada.lsms.mission.response", map, false, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                LazadaLog.logTagged(LogConfig.LogCategory.HOME, "todo", "todo result:" + data.toString());
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {
                LazadaLog.errorTagged(LogConfig.LogCategory.HOME, "todo", "todo error:" + data.toString());
            }
        });

    }

    public List<TodoEntity> getData(){
        return mData;
    }

}
