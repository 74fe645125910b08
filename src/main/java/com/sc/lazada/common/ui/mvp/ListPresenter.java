/*
 * Loads a paged list with an Mtop request and pushes the accumulated list to the attached IView.
 * refreshData starts over at page 1 with a new pager and key set. loadMore requests the page index
 * that the last response left in the pager, and appends only items whose key is new. Subclasses
 * fill in the request in prepareRequest and may override keyOf to control de-duplication. Requests
 * run on the io scheduler and results arrive on the Android main thread, where the view is looked
 * up again because it may be gone by then.
 */
package com.sc.lazada.common.ui.mvp;

import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.ListParser;
import com.sc.lazada.net.mtop.rxjava2.parse.PageList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ListPresenter<V, T> extends BasePresenter2<IView<List<T>>> {
    private int           pageSize;
    private Class<T>      type;
    private PageList<T>   pager;
    private Set<String>   keySet;//防止分页重复加载的key集合

    public ListPresenter(int pageSize, Class<T> type) {
        this.pageSize = pageSize;
        this.type = type;
    }

    /**
     * 加载数据
     */
    public void refreshData() {
        // A new pager and key set are created rather than cleared, so a loadMore response still
        // holding the old pager can tell it is stale.
        pager = new PageList<>();
        pager.setPageSize(pageSize);
        keySet = new HashSet<>();


        final ListParser<T> parser = new ListParser<>(type);
        MtopRequestBuilder<List<T>> requestBuilder = new MtopRequestBuilder<List<T>>().parser(parser);
        // prepareRequest runs before the paging keys are written, so pageNo and pageSize always
        // replace any value the subclass put in.
        prepareRequest(requestBuilder);

        Map<String, String> params = requestBuilder.getParams();
        // If the subclass set no params, the builder has none, so a map is created and handed to
        // it; the cast holds because that map is a HashMap.
        if (null == params) {
            params = new HashMap<>(2);
            requestBuilder.params((HashMap<String, String>) params);
        }
        params.put("pageNo", String.valueOf(1));
        params.put("pageSize", String.valueOf(pageSize));

        Observable.create(requestBuilder.needSession(true).build()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<T>>() {
            @Override
            public void accept(List<T> lists) throws Exception {
                handleList(lists);
            }

            public void handleList(List<T> lists) throws Exception {
                // The parser recorded the total page count while parsing this response. Page 1 is
                // done, so the next page to request is 2; with a totalPage of 1 that gives 2 > 1
                // and paging stops.
                pager.setTotalPage(parser.getTotalPage());
                pager.setPageIndex(2);
                if (pager.getPageIndex() > pager.getTotalPage()) {
                    pager.setHasNext(false);
                }
                // An empty first page also stops paging, and no list is set, so the view gets
                // whatever list the new PageList starts with.
                if (lists == null || lists.size() == 0) {
                    pager.setHasNext(false);
                } else {
                    pager.setList(lists);
                    for (T item : lists) {
                        keySet.add(keyOf(item));
                    }
                }

                if (getView() != null) {
                    getView().showSuccessPage(pager.getList());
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

    /**
     * 判断是否还有下一页
     */
    public boolean hasNext() {
        return pager != null && pager.isHasNext();
    }

    /**
     * 加载下一页
     */
    public boolean loadMore() {
        // Returns whether a request was started: false before any refresh, and false once the last
        // page or an empty page has been reached.
        if (pager != null && pager.isHasNext()) {
            pager.setPageSize(pageSize);

            final int pageNo = pager.getPageIndex();
            // Captured so the callback can tell whether refreshData replaced the pager while this
            // request was in flight.
            final PageList<T> requestPager = pager;

            final ListParser<T> parser = new ListParser<>(type);
            MtopRequestBuilder<List<T>> requestBuilder = new MtopRequestBuilder<List<T>>().parser(parser);
            prepareRequest(requestBuilder);

            Map<String, String> params = requestBuilder.getParams();
            if (null == params) {
                params = new HashMap<>(2);
                requestBuilder.params((HashMap<String, String>) params);
            }
            params.put("pageNo", String.valueOf(pageNo));
            params.put("pageSize", String.valueOf(pageSize));

            Observable.create(requestBuilder.needSession(true).build()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<T>>() {
                @Override
                public void accept(List<T> lists) throws Exception {
                    handleList(lists);
                }

                public void handleList(List<T> lists) throws Exception {
                    // A response from before a refresh is dropped without touching the pager or
                    // the view.
                    if (requestPager != pager) {
                        return;
                    }
                    pager.setTotalPage(parser.getTotalPage());
                    // Example with a totalPage of 3: requesting page 2 sets the index to 3, which
                    // is not above 3, so hasNext stays; requesting page 3 sets it to 4 and paging
                    // stops.
                    pager.setPageIndex(pageNo + 1);
                    if (pager.getPageIndex() > pager.getTotalPage()) {
                        pager.setHasNext(false);
                    }

                    if (lists == null || lists.size() == 0) {
                        pager.setHasNext(false);
                    } else {
                        for (T item : lists) {
                            // Items whose key was already seen on an earlier page are skipped, so
                            // an item that moves across a page boundary between requests shows
                            // only once.
                            if (!keySet.contains(keyOf(item))) {
                                pager.addItem(item);
                                keySet.add(keyOf(item));
                            }
                        }
                    }

                    if (getView() != null) {
                        getView().showSuccessPage(pager.getList());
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

            return true;
        } else {
            return false;
        }
    }

    /**
     * The default key is the item's hashCode, so any two items with equal hash codes count as
     * duplicates.
     */
    protected String keyOf(T item) {
        return String.valueOf(item.hashCode());
    }

    /**
     * Called for every request after the parser is set and before the paging keys are written;
     * subclasses configure the builder here.
     */
    protected abstract void prepareRequest(MtopRequestBuilder builder);
}
