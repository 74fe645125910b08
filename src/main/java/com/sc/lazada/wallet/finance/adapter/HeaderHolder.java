/*
 * Header row of the finance list. It shows earnings and wallet summaries, three tabs that move a
 * selection marker and report the chosen tab, a wallet activation link and a link to the wallet
 * entry page. bindItemView finds the views and attaches the click listeners, then starts an async
 * wallet-availability request whose main-thread result sets the static walletAvailable and the
 * wallet and activation layouts. bindData chooses between those layouts from the bean's activate
 * flag, then hides both when walletAvailable is false. The request and bindData can finish in
 * either order, so both read activated and walletAvailable, and the one that runs last decides
 * what is visible.
 */
package com.sc.lazada.wallet.finance.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.BooleanParser;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.wallet.IWalletService;
import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.expandablerecycleradapter.viewholder.AdapterItem;
import com.sc.lazada.wallet.finance.bean.HeaderBean;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

/**
 * 列表的头部ViewHolder
 */
public class HeaderHolder extends AdapterItem {
    private RelativeLayout layoutWallet;
    private RelativeLayout layoutActivate;
    private RelativeLayout tabOpen;
    private RelativeLayout tabPayout;
    private RelativeLayout tabPaid;

    private TextView tvView;
    private TextView tvWallet;
    private TextView tvEarnings;
    private TextView tvTitleWallet;
    private TextView tvDescWallet;
    private TextView tvTitleEarning;
    private TextView tvDescEarning;

    /**
     * Set only by bindData when the account is not activated. While it is empty, tapping the
     * activation layout does nothing.
     */
    private String walletActivationPageUrl = "";
    /**
     * Copied from the bean in bindData so that the availability callback can choose between the
     * wallet and activation layouts. Until the first bind it stays false.
     */
    private boolean activated = false;

    private OnTabClickListener onTabClickListener;
    /**
     * Static, so every instance shares it and it survives new holders. It stays false until a
     * request succeeds, so any bindData that runs earlier hides both wallet layouts.
     */
    public static boolean walletAvailable = false;

    @Override
    public int getLayoutResId() {
        return R.layout.header_finance;
    }

    @Override
    public void bindItemView(final View view) {
        LazadaLog.d("HeaderHolder", "onBindViews");
        tvEarnings = (TextView) view.findViewById(R.id.tv_earnings);
        tvView = (TextView) view.findViewById(R.id.tv_view);
        tvTitleEarning = (TextView) view.findViewById(R.id.tv_title_earning);
        tvDescEarning = (TextView) view.findViewById(R.id.tv_desc_earning);

        tvWallet = (TextView) view.findViewById(R.id.tv_wallet);
        tvTitleWallet = (TextView) view.findViewById(R.id.tv_title_wallet);
        tvDescWallet = (TextView) view.findViewById(R.id.tv_desc_wallet);

        layoutWallet = (RelativeLayout) view.findViewById(R.id.layout_wallet);

        tabOpen = (RelativeLayout) view.findViewById(R.id.tab_open);
        tabPaid = (RelativeLayout) view.findViewById(R.id.tab_paid);
        tabPayout = (RelativeLayout) view.findViewById(R.id.tab_payout);
        layoutActivate = (RelativeLayout) view.findViewById(R.id.layout_activate);

        // Shows the earnings info text in a dialog with a single button labelled with the cancel
        // string.
        view.findViewById(R.id.earning_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = AppContext.getContext().getString(R.string.lazada_finance_earningInfo);
                DialogImp.DialogImpListener mListener = new DialogImp.DialogImpListener() {
                    @Override
                    public void onCancel(DialogImp dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogImp dialog) {
                        dialog.dismiss();
                    }
                };
                DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
                builder.setContent(str)
                        .setConfirmButton(AppContext.getContext().getString(R.string.lazada_im_btn_cancel), null);
                builder.build(view.getContext())
                        .show();
            }
        });
        // Each tab uses its child at index 1 as the selection marker. Tapping the tab that is
        // already selected does nothing. Otherwise every marker is hidden, this tab's marker is
        // shown and the listener receives "open".
        tabOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabOpen.getChildAt(1) != null) {
                    if (tabOpen.getChildAt(1).getVisibility() != View.VISIBLE) {
                        hideTabIndicators();
                        tabOpen.getChildAt(1).setVisibility(View.VISIBLE);
                        if (onTabClickListener != null) {
                            onTabClickListener.onTabClick("open");
                        }
                    }
                }
            }
        });

        tabPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabPaid.getChildAt(1) != null) {
                    if (tabPaid.getChildAt(1).getVisibility() != View.VISIBLE) {
                        hideTabIndicators();
                        tabPaid.getChildAt(1).setVisibility(View.VISIBLE);
                        if (onTabClickListener != null) {
                            onTabClickListener.onTabClick("paid");
                        }
                    }
                }
            }
        });

        // The payout tab reports "initiated" to the listener.
        tabPayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabPayout.getChildAt(1) != null) {
                    if (tabPayout.getChildAt(1).getVisibility() != View.VISIBLE) {
                        hideTabIndicators();
                        tabPayout.getChildAt(1).setVisibility(View.VISIBLE);
                        if (onTabClickListener != null) {
                            onTabClickListener.onTabClick("initiated");
                        }
                    }
                }
            }
        });

        layoutActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(walletActivationPageUrl)) {
                    QapInstance.getInstance().openCommonUrlPage(layoutActivate.getContext(), walletActivationPageUrl);
                }
            }
        });

        // Opens the wallet/entry path built from the KitConstants scheme and host. CLEAR_TOP
        // closes any activities above an existing instance of the target, and NEW_TASK allows the
        // start from a non-activity context.
        tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dragon.navigation(
                        v.getContext(),
                        NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("wallet/entry")
                )
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();
            }
        });

        // Runs again on every bindItemView call. The request runs on the io scheduler, and the
        // result comes back on the main thread because the callback changes views.
        Observable.create(new MtopRequestBuilder()
                .path("mtop.lazada.lsms.wallet.available")
                .parser(new BooleanParser())
                .needSession(true)
                .build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        LazadaLog.d("HeaderHolder", "aBoolean:" + aBoolean);
                        // The result is stored before the layouts are updated, so any later
                        // bindData call applies the same availability.
                        walletAvailable = aBoolean;
                        if (aBoolean == null || !aBoolean) {
                            layoutWallet.setVisibility(View.GONE);
                            layoutActivate.setVisibility(View.GONE);
                        } else {
                            // activated reflects the most recent bindData. If the response arrives
                            // before any bind, it is still false and the activation layout is
                            // shown.
                            if (activated) {
                                layoutWallet.setVisibility(View.VISIBLE);
                                layoutActivate.setVisibility(View.GONE);
                            } else {
                                layoutWallet.setVisibility(View.GONE);
                                layoutActivate.setVisibility(View.VISIBLE);
                            }

                            // Only when the wallet is available, the wallet entry data is
                            // refreshed, but only if ServiceManager returns a wallet service.
                            IWalletService walletService = ServiceManager.getInstance().getService(IWalletService.class);
                            if (walletService != null) {
                                walletService.refreshWalletEntryData();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged: walletAvailable and both layouts keep their
                        // current state.
                        LazadaLog.d("HeaderHolder", "wallet available request error:" + throwable);
                    }
                });
    }

    /**
     * Relies on every tab having a child at index 1. Call it before showing the selected marker,
     * because it hides all three markers.
     */
    private void hideTabIndicators() {
        tabOpen.getChildAt(1).setVisibility(View.GONE);
        tabPaid.getChildAt(1).setVisibility(View.GONE);
        tabPayout.getChildAt(1).setVisibility(View.GONE);
    }

    @Override
    public void bindData(Object o, int position) {
        LazadaLog.d("HeaderHolder", "onUpdateViews");
        // The cast holds because getItemViewType maps only HeaderBean to the header type. Earnings
        // must not be null.
        HeaderBean headerBean = (HeaderBean) o;
        tvEarnings.setText(headerBean.Earnings.amount);
        tvTitleEarning.setText(headerBean.Earnings.title);
        // Tips and currency are joined with the currency in brackets: for example, "Balance" and
        // "PHP" give "Balance(PHP)".
        tvDescEarning.setText(headerBean.Earnings.tips + "(" + headerBean.Earnings.currency + ")");

        activated = headerBean.activate;
        if (!headerBean.activate) {
            layoutActivate.setVisibility(View.VISIBLE);
            layoutWallet.setVisibility(View.GONE);
            walletActivationPageUrl = headerBean.walletActivationPageUrl;
        } else {
            // If the account is activated but Wallet is null, both layouts keep their visibility
            // from the earlier bind or callback.
            if (headerBean.Wallet != null) {
                layoutActivate.setVisibility(View.GONE);
                layoutWallet.setVisibility(View.VISIBLE);
                tvWallet.setText(headerBean.Wallet.amount);
                tvTitleWallet.setText(headerBean.Wallet.title);
                tvDescWallet.setText(headerBean.Wallet.tips + "(" + headerBean.Wallet.currency + ")");
            }
        }

        // Applied last so that an unavailable wallet hides both layouts whatever the activation
        // state is.
        if (!walletAvailable) {
            layoutWallet.setVisibility(View.GONE);
            layoutActivate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemCreated() {

    }

    /**
     * Receives "open", "paid" or "initiated" when a different tab is selected.
     */
    public interface OnTabClickListener {
        /**
         * @param type 被点击的tab: open, paid 或 initiated
         */
        void onTabClick(String type);
    }

    /**
     * The click handlers read this field when a tap happens, so setting it after binding still
     * takes effect.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }


}
