/*
 * Hosts a QAP Q&A message list page as a child fragment, loaded lazily. A load is tried when the
 * fragment becomes visible to the user, when the local bus reports a downloaded QAP package, and
 * when the user taps the retry action. Each try looks up the plugin app, checks that its package
 * is deployed, builds the page fragment and swaps it into the container. isQaReady turns later
 * tries into no-ops once that succeeds. Until then, any failed or incomplete try leaves it false
 * so that a later trigger can retry. The bus registration made in onCreateView is undone in
 * onDestroy.
 */
package com.sc.lazada.im.qa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.common.ui.view.CommonStatusLayout;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.im.ImResources;
import com.sc.lazada.log.LazadaLog;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;

import java.io.File;

public class QaContainerFragment extends AbsBaseFragment implements ILocalEventCallback {

    private static final String TAG = "QaContainerFragment";

    private Fragment mQaFragment;
    private CommonStatusLayout mStatusLayout;
    /**
     * Set only after the child fragment is committed; loadQaFragment returns at once while it is
     * true.
     */
    private boolean isQaReady;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ImResources.Layout2.lyt_qa_container, container, false);

        // Status Layout
        mStatusLayout = (CommonStatusLayout) view.findViewById(ImResources.Id.lyt_status);
        // Retry action for status 3, which the StartAppException handler shows.
        mStatusLayout.setStatusAction(3,
                getString(ImResources.StringRes2.lazada_message_refresh),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadQaFragment();
                    }
                });

        LocalEventBus.getInstance().register(this);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadQaFragment();
        }
    }

    @Override
    public void onEvent(LocalMessage event) {
        if (event.getType() == LocalMessage.QAP_PACKAGE_DOWNLOADED) {
            loadQaFragment();
        }
    }

    private void loadQaFragment() {

        if (isQaReady) {
            return;
        }

        showProgress();

        // A null result means the plugin is not known yet; the code falls through to hideProgress
        // and leaves isQaReady false.
        QAPApp app = QAPAppManager.getInstance().queryPluginByAppKey(QapHelper.getSpaceId(), "100001");
        Log.d(TAG, "qa- load qaApp: " + app);
        if (app != null) {
            QAPAppPageIntent intent = new QAPAppPageIntent(4);
            intent.setSpaceId(app.getSpaceId());
            intent.setAppId(app.getId());
            intent.setAppKey(app.getAppKey());
            intent.setPageValue("qap:///qa-message-list.js");
            JSONObject pageParams = new JSONObject();
            JSONObject navbar = new JSONObject();
            navbar.put("visible", false);
            // navbar is passed as a JSON string inside pageParams, not as a nested object.
            pageParams.put("navbar", navbar.toJSONString());
            intent.setPageParams(pageParams);

            try {
                File file = QAPPackageManager.getInstance().getDeployDirectory(app.getSpaceId(), app.getId(), app.getPackageMD5(), false);
                // Without a deployed package, nothing is created and no error status is shown; the
                // next trigger tries again.
                if (file != null && file.exists()) {
                    mQaFragment = QAPSdk.getInstance().createFragment(getActivity(), intent);
                    if (mQaFragment != null) {
                        getChildFragmentManager()
                                .beginTransaction()
                                .replace(ImResources.Id.lyt_qa_container, mQaFragment)
                                .commitAllowingStateLoss();
                        mStatusLayout.hide();
                        isQaReady = true;
                        Log.d(TAG, "qa- replace qaFragment: " + mQaFragment);
                    }
                }
            } catch (StartAppException e) {
                e.printStackTrace();
                LazadaLog.error(TAG, "qa- get qaFragment failed! " + e.getMessage());
                hideProgress();
                // Only StartAppException shows the retry status; other exceptions just hide
                // progress.
                mStatusLayout.setStatus(3);
            } catch (Exception e) {
                LazadaLog.error(TAG, "qa- get qaFragment failed! " + e.getMessage());
                hideProgress();
            }
        }
        // Runs on every path, including after the catch blocks, so progress is always dismissed.
        hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalEventBus.getInstance().unregister(this);
    }

    @Override
    public String getEventType() {
        return "qa_container";
    }
}
