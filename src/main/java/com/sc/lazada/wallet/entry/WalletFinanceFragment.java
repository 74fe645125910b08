/*
 * Shows the wallet's finance screen: a header built from a wallet bean, then a paged transaction
 * list, with a filter bar that is pinned at the top once the header scrolls up. The bean comes
 * from the fragment arguments or from a separate home presenter on pull-to-refresh, and it drives
 * both the header item and the warning banner. List pages come from the fragment's own presenter
 * into showSuccessPage, which rebuilds the whole adapter list and pads it with filler rows so the
 * list fills the container. The container height is only known after layout, so padding waits for
 * a one-shot layout listener, and scroll events toggle the pinned filter bar and animate the host
 * activity's title.
 */
package com.sc.lazada.wallet.entry;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseFragment;
import com.sc.lazada.common.ui.view.recyclerview.DDecoration;
import com.sc.lazada.common.ui.view.refresh.RefreshDirection;
import com.sc.lazada.common.ui.view.refresh.SwipyRefreshLayout;
import com.sc.lazada.common.ui.view.sectionedRecyclerView.SectionedSpanSizeLookup;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.entry.model.FinanceListItem;
import com.sc.lazada.wallet.entry.model.TransactionItem;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.entry.adapter.FinanceAdapter;
import com.sc.lazada.wallet.entry.adapter.FinanceHeaderHolder;
import com.sc.lazada.wallet.entry.presenter.WalletHomePresenter;
import com.sc.lazada.wallet.entry.presenter.TransactionListPresenter;
import com.sc.lazada.wallet.view.TransactionFilterView;

import java.util.ArrayList;
import java.util.List;

public class WalletFinanceFragment extends MVPBaseFragment<TransactionListPresenter> implements View.OnClickListener, IView<List<TransactionItem>> {


    /*交易item滑动超过height高度显示高亮的筛选条*/
    private int filterViewHeight = 44;
    /*每个item的height.*/
    private int itemHeight = 78;
    /*列表容器的height*/
    private int listHeight = 0;
    /*空布局的高度*/
    private int emptyHeight = 192;
    /*是否有正常数据,首页的item不考虑*/
    private boolean hasData = false;
    /*上面的高度是否已转换为px*/
    private boolean dimensInPx = false;


    /**
     * Set from the "extra_wallet" argument or by the header presenter's success callback. Read by
     * updateWarnView and for every header item, so it must be set before initView runs.
     */
    private WalletEntryBean walletEntryBean;

    private LinearLayout filterLayout;
    private FrameLayout listFrameLayout;

    private TextView warnTextView;
    private RecyclerView recyclerView;
    protected FinanceAdapter financeAdapter;

    private TransactionFilterView transactionFilterView;
    private SwipyRefreshLayout swipeRefreshLayout;

    /**
     * Order matters: the bean must be loaded before initView builds the header item and runs
     * updateWarnView, and initFilterView needs the filter view that initView looks up.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(WalletResource.layout.fragment_wallet_finance, container, false);
        initHeaderBean();
        initView(rootView);
        initFilterView();
        return rootView;
    }

    /**
     * Re-reads the bean from the arguments, not from the header presenter, then redraws the banner
     * and header and fetches the first list page again.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        initHeaderBean();
        updateWarnView();
        financeAdapter.updateHeader(new FinanceListItem(walletEntryBean, -1));

        mPresenter.refreshData();
    }

    /**
     * Any filter change stores both the transaction type and the time filter in the presenter
     * before refetching, so a page always reflects both current choices.
     */
    protected void initFilterView() {
        transactionFilterView.setDefaultFilterType(0, 3);
        transactionFilterView.enableClickListener();
        transactionFilterView.setOnFilterChangeListener(new TransactionFilterView.onFilterChangeListener() {
            @Override
            public void onChange(String transactionType, int timeType) {
                mPresenter.setTransactionType(transactionType);
                mPresenter.setTimeFilter(timeType);
                mPresenter.refreshData();
            }
        });
    }

    /**
     * The fields keep their values when the view is created again, so the flag stops a second
     * dp-to-px conversion from scaling already converted heights.
     */
    protected void initView(View rootView) {
        if (!dimensInPx) {
            filterViewHeight = DisplayUtils.dp2px(filterViewHeight);
            itemHeight = DisplayUtils.dp2px(itemHeight);
            emptyHeight = DisplayUtils.dp2px(emptyHeight);
            dimensInPx = true;
        }

        transactionFilterView = (TransactionFilterView) rootView.findViewById(WalletResource.id.transaction_filter);
        listFrameLayout = (FrameLayout) rootView.findViewById(WalletResource.id.list_layout);
        warnTextView = (TextView) rootView.findViewById(WalletResource.id.warn_text);
        recyclerView = (RecyclerView) rootView.findViewById(WalletResource.id.recycler_view);
        swipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(WalletResource.id.swipe_layout);
        filterLayout = (LinearLayout) rootView.findViewById(WalletResource.id.transaction_filter_layout);
        filterLayout.setBackgroundColor(getResources().getColor(WalletResource.color.qn_ffffff));

        updateWarnView();

        // Starts with only the header item, tagged -1. Rows arrive later through showSuccessPage.
        List<FinanceListItem> initData = new ArrayList<>(2);
        initData.add(new FinanceListItem(walletEntryBean, -1));
        financeAdapter = new FinanceAdapter(getActivity(), initData);
        // When the header's filter buttons are tapped, the list scrolls until the header's bottom
        // meets the pinned filter bar, and then the popup for the tapped button opens.
        financeAdapter.setOnFilterClickListener(new TransactionFilterView.onFilterClickListener() {
            @Override
            public void onClick(final View button) {
                View firstItem = recyclerView.getChildAt(0);
                if (firstItem != null && firstItem.getTag() instanceof FinanceHeaderHolder) {
                    //第一个位置的view可见时
                    if (firstItem.getBottom() >= 0) {
                        // For example, a header bottom at 500px and a 132px filter view give 368px
                        // to scroll. If the bottom is already above that height, the value is
                        // negative and the first frame scrolls it in one step.
                        final int scrollHeight = firstItem.getBottom() - transactionFilterView.getHeight();
                        final ValueAnimator animator = ValueAnimator.ofInt(0, scrollHeight);
                        animator.setDuration(1000);
                        animator.setInterpolator(new LinearInterpolator());
                        // The animated value is an absolute offset, but scrollBy takes a delta, so
                        // each frame scrolls only the difference from scrolledTotal.
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            private int scrolledTotal = 0;
                            private int scrollStep = 0;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // The step can overshoot, for example to 370 when 368 is the
                                // target. In that case only the remainder is scrolled and the
                                // animator is cancelled.
                                scrollStep = (int) animation.getAnimatedValue() - scrolledTotal;
                                if (scrolledTotal + scrollStep > scrollHeight) {
                                    recyclerView.scrollBy(0, scrollHeight - scrolledTotal);
                                    animator.cancel();
                                } else {
                                    scrolledTotal += scrollStep;
                                    recyclerView.scrollBy(0, scrollStep);
                                }
                            }
                        });
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            // ValueAnimator.cancel also ends in onAnimationEnd, so the popup opens
                            // whether the scroll finished or was cut short. Posting it waits until
                            // the scroll has been laid out.
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                transactionFilterView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        transactionFilterView.showPopUp(button.getId());
                                    }
                                });
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();

                    }
                }
            }
        });
        // A single-span grid. The sectioned lookup decides each adapter position's span from the
        // adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(financeAdapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(financeAdapter);
        DDecoration decoration = new DDecoration(1, 1, 1, 1,
                getResources().getColor(WalletResource.color.qn_bcbbc1));
        recyclerView.addItemDecoration(decoration);

        // A pull from the top reloads both the header bean and the first list page. A pull from
        // the bottom asks for the next page.
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshDirection direction) {
                if (direction == RefreshDirection.TOP) {
                    refreshHeader();
                    mPresenter.refreshData();
                } else {
                    // When loadMore reports that nothing was started, no callback will stop the
                    // spinner, so it is stopped here.
                    if (!mPresenter.loadMore()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Acts only while the header is the first attached child. Once it scrolls out entirely,
        // the bar is left in its last state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                View firstItem = recyclerView.getChildAt(0);
                if (firstItem != null && firstItem.getTag() instanceof FinanceHeaderHolder) {
                    //第一个位置的view可见时
                    if (firstItem.getBottom() >= 0) {
                        // The bar shows when the header's bottom edge is within filterViewHeight
                        // of the top, and it hides otherwise. The visibility checks make the title
                        // animation run only on an actual change.
                        if (firstItem.getBottom() <= filterViewHeight) {
                            //判断显示filterView
                            if (filterLayout.getVisibility() == View.GONE) {
                                filterLayout.setVisibility(View.VISIBLE);
                                onFilterVisibility(true);
                            }
                        } else {
                            if (filterLayout.getVisibility() == View.VISIBLE) {
                                filterLayout.setVisibility(View.GONE);
                                onFilterVisibility(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds nothing until the container has been measured, and nothing for a null or empty list.
     */
    private void modifyItemCount(List<FinanceListItem> list) {
        if (list == null || list.size() == 0 || listHeight == 0) {
            return;
        }

        // Space left after the filter bar, and also after the empty-state block when there are no
        // transactions.
        int lastItemHeight = listHeight - filterViewHeight - (hasData ? 0 : emptyHeight);

        // Integer division. For example, with listHeight 1000, filter 132, empty 576, item 234 and
        // a list holding only the header: 292/234 = 1, minus 0, plus 1 = 2 filler rows. A long
        // list gives a count of zero or less, and nothing is added.
        int itemCount = lastItemHeight / itemHeight - (list.size() - 1) + 1;

        // Without transactions, one item tagged 1 with no payload goes before the filler rows.
        if (!hasData) {
            list.add(new FinanceListItem(null, 1));
        }
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i ++) {
                list.add(new FinanceListItem(null, -3));
            }
        }
    }

    private IView<WalletEntryBean> headerView;

    /**
     * The header presenter is created and attached on the first pull-to-refresh only, and later
     * pulls reuse it. onDestroy clears it, so a later call would create a new one.
     */
    protected void refreshHeader() {
        if (walletEntryPresenter == null) {
            walletEntryPresenter = new WalletHomePresenter();
            // The presenter holds its view weakly: the fragment keeps this one.
            walletEntryPresenter.attachView(headerView = new IView<WalletEntryBean>() {
                @Override
                public void showSuccessPage(WalletEntryBean viewData) {
                    // A null result keeps the current bean, and errors change nothing, so the
                    // header keeps its last data.
                    if (viewData != null) {
                        walletEntryBean = viewData;
                        updateWarnView();
                        financeAdapter.updateHeader(new FinanceListItem(walletEntryBean, -1));
                    }
                }

                @Override
                public void showErrorPage(Throwable error) {

                }
            });
        }

        walletEntryPresenter.loadHomepage(false);
    }

    /**
     * The banner is hidden only when withdrawal is not frozen and the withdraw status is true. Any
     * other combination shows the restriction message.
     */
    private void updateWarnView() {

        if (!walletEntryBean.getWithdrawFrozenStatus() && walletEntryBean.getWithdrawStatus()) {
            warnTextView.setVisibility(View.GONE);
        } else {
            warnTextView.setVisibility(View.VISIBLE);
            warnTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_some_wallet_operations_are_restricted));
            warnTextView.setBackgroundColor(getResources().getColor(WalletResource.color.qn_fdeca5));
            warnTextView.setTextColor(getResources().getColor(WalletResource.color.qn_5aab37));
        }
        // A one-shot listener that removes itself on its first layout pass. Each call re-measures
        // the container and clamps a negative height to 0; the adapter's current data is padded
        // only on the first measurement, later lists are padded in showSuccessPage.
        listFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int previousHeight = listHeight;
                // A zero height before this point is what makes modifyItemCount skip. The first
                // real measurement pads whatever the adapter already holds.
                listHeight = listFrameLayout.getMeasuredHeight() < 0 ? 0 : listFrameLayout.getMeasuredHeight();
                if (previousHeight == 0) {
                    modifyItemCount(financeAdapter.getData());
                }
                financeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 筛选显隐变化时，对title颜色动画处理
     *
     * @param visible
     */
    private void onFilterVisibility(final boolean visible) {
        //动画时长
        final ValueAnimator animator = ValueAnimator.ofInt(255, 127);
        // Runs 300ms down from alpha 255 to 127 with no title change, then 300ms back up while
        // passing the new title, so the text swaps during the fade-in.
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        // 加载文案
        final String transactionTitle = getResources().getString(WalletResource.string.lazada_wallet_transaction_title);
        final String financeTitle = getResources().getString(WalletResource.string.lazada_wallet_finance);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animation outlives the frame that started it, so each frame checks that the
                // activity is still present and not finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    animator.cancel();
                } else {
                    int alphaValue = (int) animation.getAnimatedValue();
                    int color = Color.argb(alphaValue, 255, 255, 255);
                    // Only a host activity that implements OnTextColorAnimation receives the
                    // colour, and otherwise frames run with no effect. The colour is always white,
                    // and only its alpha changes.
                    if (getActivity() instanceof OnTextColorAnimation) {
                        ((OnTextColorAnimation) getActivity()).onTextAnimation(color, null);
                    }
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画反向执行
                final ValueAnimator ra = ValueAnimator.ofInt(127, 255);
                // Passes the transaction title when the bar has just been shown and the finance
                // title when it has been hidden.
                ra.setDuration(300);
                ra.setInterpolator(new LinearInterpolator());
                ra.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            ra.cancel();
                        } else {
                            int alphaValue = (int) animation.getAnimatedValue();
                            int color = Color.argb(alphaValue, 255, 255, 255);
                            if (getActivity() instanceof OnTextColorAnimation) {
                                ((OnTextColorAnimation) getActivity()).onTextAnimation(
                                        color, visible ? transactionTitle : financeTitle);
                            }
                        }
                    }
                });
                ra.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }


    /**
     * Without arguments, the bean keeps its previous value.
     */
    private void initHeaderBean() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            walletEntryBean = (WalletEntryBean) arguments.get("extra_wallet");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The presenter receives PAGE_SIZE (20) for its paging.
     */
    @Override
    protected TransactionListPresenter createPresenter() {
        return new TransactionListPresenter(PAGE_SIZE);
    }

    /**
     * Rebuilds the list from scratch on every page: the header tagged -1, then one item tagged -3
     * per transaction, then padding.
     */
    @Override
    public void showSuccessPage(List<TransactionItem> transactionItems) {
        // True only when a non-empty list arrived. A null list is treated like an empty one.
        hasData = false;
        List<FinanceListItem> list = new ArrayList<>();
        list.add(new FinanceListItem(walletEntryBean, -1));
        if (transactionItems != null) {
            for (TransactionItem item : transactionItems) {
                list.add(new FinanceListItem(item, -3));
            }
            if (!transactionItems.isEmpty()) {
                hasData = true;
            }
        }
        modifyItemCount(list);

        swipeRefreshLayout.setRefreshing(false);
        // Removing the bottom direction when there is no further page stops load-more pulls.
        if (mPresenter.hasNext()) {
            swipeRefreshLayout.setDirection(RefreshDirection.BOTH);
        } else {
            swipeRefreshLayout.setDirection(RefreshDirection.TOP);
        }
        // The adapter gets the fully padded list in a single call, after the refresh state is
        // settled.
        financeAdapter.setData(list);
    }

    /**
     * On error the spinner stops and the current list stays as it is.
     */
    @Override
    public void showErrorPage(Throwable error) {
        swipeRefreshLayout.setRefreshing(false);
    }

    public static final int PAGE_SIZE = 20;

    /*头部需要刷新，单独加了一个presenter*/
    private WalletHomePresenter walletEntryPresenter;

    /**
     * Detaching and clearing the header presenter means a callback that arrives late has no view
     * to update, and a new presenter is built on the next refresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (walletEntryPresenter != null) {
            walletEntryPresenter.detachView();
            walletEntryPresenter = null;
        }
    }

    @Override
    public void onResume() {
        // Reports the wallet main page to the tracking service each time the screen resumes.
        super.onResume();
        //显示页面
        UTTrackUtils.switchPage(getActivity(), "Page_Wallet_Main", WalletTrackingKeys.SPM_WALLET_MAIN, null);
    }
}
