/*
 * Loads the wallet home data with a progress indicator and shows one of two pages in the container
 * view. The data is loaded again on every later resume and whenever a local
 * "close_acvivate_activity" broadcast arrives, so the page can change from inactive to active
 * without restarting. The activity also recolours its title bar for hosted pages through
 * OnTextColorAnimation.
 */
package com.sc.lazada.wallet.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.entry.presenter.WalletHomePresenter;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;

/**
 * 请求钱包首页数据，根据是否开通了钱包显示钱包开通页面或钱包首页页面
 */
public class WalletEntryActivity extends MVPBaseActivity<WalletHomePresenter> implements IView<WalletEntryBean>, OnTextColorAnimation {

    private CoTitleBar coTitleBar;

    /**
     * False until the first onResume, which lets that resume skip a second load right after
     * onCreate.
     */
    private boolean isLoadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WalletResource.layout.activity_wallet_entry);
        setStatusBarTranslucent();
        coTitleBar = (CoTitleBar) findViewById(WalletResource.id.title_bar);
        showProgress();
        // Only this first load passes true; reloads from resume and broadcast pass false.
        mPresenter.loadHomepage(true);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_acvivate_activity");
        // Unregistered in onDestroy; the receiver instance exists already because field
        // initialisers run at construction.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadCardReveiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoadData) {
            mPresenter.loadHomepage(false);
        }
        isLoadData = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadCardReveiver);
    }

    @Override
    protected WalletHomePresenter createPresenter() {
        return new WalletHomePresenter();
    }

    @Override
    public void showSuccessPage(WalletEntryBean data) {
        hideProgress();
        if (data == null || !data.getIsActivated()) {
            HashMap<String, Object> map = new HashMap<>(2);
            // A null result still opens the inactive page, with empty strings for both links.
            map.put("extra_tutorial_url", data != null ? data.getTutorialsUrl() : "");
            map.put("extra_faqs_url", data != null ? data.getFaqsUrl() : "");
            gotoFragmentNoBack("wallet_inactive", map);
        } else {
            HashMap<String, Object> map = new HashMap<>(2);
            // Same key that AutoWithDrawActivity reads from its intent extras.
            map.put("extra_wallet", data);
            gotoFragmentNoBack("wallet_finance", map);
        }
    }

    @Override
    public void showErrorPage(Throwable t) {
        hideProgress();
    }

    @Override
    protected int getContainerViewId() {
        return WalletResource.id.content;
    }

    @Override
    public void onTextAnimation(int type, String text) {
        // The int is used as the title text colour; a null or empty text keeps the current title.
        coTitleBar.setTitleTextColor(type);
        if (StringUtils2.isNotEmpty(text)) {
            coTitleBar.setTitle(text);
        }
    }

    /**
     * Non-static so it can reach this activity's presenter.
     */
    public class CloseActivityBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered, so the check matches every delivered intent.
            if (intent.getAction().equals("close_acvivate_activity")) {
                mPresenter.loadHomepage(false);
            }
        }
    }

    private CloseActivityBroadCast myBroadCardReveiver = new CloseActivityBroadCast();
}
