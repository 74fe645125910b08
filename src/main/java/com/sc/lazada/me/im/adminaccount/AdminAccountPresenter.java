/*
 * Loads the admin-account list page by page and saves the chosen admin through mtop requests,
 * reporting results to the view on the main thread. pageNo, hasNext and currentPage are shared by
 * two loaders. loadAdminAccount resets them and starts again; loadAdminAccountPage requests the
 * next page and appends it to currentPage. buildRequest reads pageNo at call time, so each load
 * must advance it before the next pull-up. Every callback checks getView for null before
 * reporting.
 */
package com.sc.lazada.me.im.adminaccount;

import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.me.MeResources;
import com.sc.lazada.net.StorageUtils.LazadaCoreModel;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminAccountPresenter extends BasePresenter2<IAdminAccountContracts.IView> implements IAdminAccountContracts.IPresenter{
    /**
     * The paged list endpoint used by buildRequest; initApi below is the save endpoint.
     */
    private final String accountApi = "mtop.lazada.lsms.im.adminaccount.get";
    private final String initApi = "mtop.lazada.lsms.im.adminaccount.init";

    private AdminAccountPage currentPage;
    //分页
    private int pageNo = 1;
    /**
     * A page holding pageSize or more users means more may follow; fewer users ends paging.
     */
    private int pageSize = 20;
    /**
     * Read by the view through HasNext to enable the load-more footer.
     */
    private boolean hasNext;

    /**
     * Builds a fresh request from the current pageNo and pageSize, parsed by AdminAccountParser
     * into an AdminAccountPage.
     */
    private ObservableOnSubscribe buildRequest() {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("page_no",String.valueOf(pageNo));
        params.put("page_size",String.valueOf(pageSize));

        MtopRequestBuilder requestBuilder = new MtopRequestBuilder<AdminAccountPage>();
        return requestBuilder.parser(new AdminAccountParser()).
                params(params).path(accountApi).needSession(true).build();
    }

    @Override
    public boolean HasNext(){
        return hasNext;
    }

    @Override
    public void loadAdminAccount() {
        // Resets to the first page; hasNext stays true until the response decides it.
        pageNo = 1;
        currentPage = null;
        hasNext = true;
        Observable.create(buildRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object data) throws Exception {
                        onAccountLoaded((AdminAccountPage)data);
                    }

                    public void onAccountLoaded(AdminAccountPage page){
                        // A non-empty page advances pageNo and becomes currentPage. For example,
                        // 20 users on page 1 give hasNext true and pageNo 2, while 7 users give
                        // hasNext false. A null or empty page only clears hasNext and leaves
                        // currentPage null.
                        if(page != null && page.getList() != null && page.getList().size() > 0)
                        {
                            if(page.getList().size() >= pageSize){
                                hasNext = true;
                            }else {
                                hasNext = false;
                            }
                            pageNo++;
                            currentPage = page;
                        }else {
                            hasNext = false;
                        }
                        if (getView() != null) {
                            getView().showAdminAccount(page, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        hasNext = false;
                        if (getView() != null) {
                            // On failure the view receives null with isLoadMore false, which
                            // clears the list.
                            getView().showAdminAccount(null, false);
                        }
                    }
                });
    }

    @Override
    public void loadAdminAccountPage() {
        Observable.create(buildRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object data) throws Exception {
                        onAccountPageLoaded((AdminAccountPage)data);
                    }

                    public void onAccountPageLoaded(AdminAccountPage page){
                        // pageNo advances only on a non-empty page, so an empty reply asks for the
                        // same page number next time. New users are appended to currentPage's list
                        // in place. For example, 20 users then 7 give 27 rows and pageNo 3.
                        if(page != null && page.getList() != null && page.getList().size() > 0)
                        {
                            pageNo++;
                            if(page.getList().size() >= pageSize){
                                hasNext = true;
                            }else {
                                hasNext = false;
                            }
                            if(currentPage == null){
                                currentPage = page;
                            }else {
                                List<AdminAccountPage.AdminAccountUser> currentList = currentPage.getList();
                                if(currentList == null){
                                    currentList = new ArrayList<>();
                                }
                                currentList.addAll(page.getList());
                            }
                        }else {
                            hasNext = false;
                        }
                        if (getView() != null) {
                            // Always reports the whole accumulated currentPage, so the view
                            // replaces its data with the full list.
                            getView().showAdminAccount(currentPage, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failed page keeps pageNo and hasNext unchanged, re-reports the current
                        // list and shows a text alert.
                        if (getView() != null) {
                            getView().showAdminAccount(currentPage, true);
                        }
                        LazadaCoreModel.showTextAlert(AppContext.getContext(), AppContext.getContext().getString(MeResources.StringRes2.lazada_message_failed_to_page));
                    }
                });
    }

    @Override
    public void saveAdminAccount(long userId) {
        HashMap<String, String> params = new HashMap<>(2);
        // Sends the chosen user as master_user_id to initApi. No parser is set, and the result is
        // read as a Boolean where null counts as failure.
        params.put("master_user_id",String.valueOf(userId));

        Observable.create(new MtopRequestBuilder().params(params)
                .path(initApi).needSession(true).build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (getView() != null) {
                            getView().saveAdminAccount(result == null ? false : result.booleanValue());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any error reports failure to the view.
                        if (getView() != null) {
                            getView().saveAdminAccount(false);
                        }
                    }
                });
    }

}
