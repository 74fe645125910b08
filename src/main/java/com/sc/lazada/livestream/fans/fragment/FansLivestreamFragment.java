/*
 * Hosts one live room page inside a view pager and forwards the base class's visibility callbacks
 * to a presenter. The presenter is built in onActivityCreated from a view wrapper around this
 * fragment's root FrameLayout, the anchor user id from the arguments, and this fragment as the
 * pager-info source. While shown by a page switch, the fragment registers itself with the live SDK
 * as the app background strategy, tells the host activity it is the current fragment, and listens
 * for a local auth-success broadcast. Hiding by switch or onDestroy unregisters the receiver and
 * clears the strategy. Pager-state queries are answered by the host activity, which is cast to
 * FansLivestreamActivity.
 */
package com.sc.lazada.livestream.fans.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sc.lazada.livestream.R;
import com.sc.lazada.livestream.fans.FansLivestreamActivity;
import com.sc.lazada.livestream.fans.presenter.FansLivestreamPresenter;
import com.sc.lazada.livestream.fans.presenter.FansLivestreamPresenterImpl;
import com.sc.lazada.livestream.fans.view.FansLivestreamViewImpl;
import com.taobao.taolive.sdk.core.LiveSdkManager;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.ut.mini.UTAnalytics;

public class FansLivestreamFragment extends BaseViewPagerFragment implements FansLivestreamPresenterImpl.IViewPagerInfo, IAppBackgroundStrategy {
    private FansLivestreamPresenter mPresenter;
    private long userId;
    private LoginReceiver mLoginReceiver;
    /**
     * Matched in onActivityResult, where a canceled result for this code closes the host activity.
     */
    public final static int REQUEST_CODE_LOGIN = 10001;

    /**
     * Stores the id under the anchor_user_id key, which onCreate reads back. Fragment arguments
     * survive re-creation.
     */
    public static FansLivestreamFragment newInstance(long userId){
        FansLivestreamFragment fragment = new FansLivestreamFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("anchor_user_id",userId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Without arguments, userId stays 0.
     */
    public static FansLivestreamFragment newInstance(){
        return new FansLivestreamFragment();
    }

    /**
     * Listener handed in by the live SDK through setAppBackgroundListener; this class only stores
     * it.
     */
    private IAppBackgroundStrategy.IAppBackgroundListener mIAppBackgroundListener;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // A missing key yields 0, the same value the no-argument factory leaves.
            userId = bundle.getLong("anchor_user_id", 0);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        // mPresenter is set in onActivityCreated, which runs before onResume. The base class
        // triggers onInit only from onResume or while resumed, so the presenter already exists
        // when this runs.
        mPresenter.onInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause reports the matching disappearance to the same tracker.
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(this.getActivity(),"lazlive_fans_room");
    }

    @Override
    public void onPause() {
        super.onPause();
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this.getActivity());
    }

    @Override
    protected void onPageShowBySwitch() {
        super.onPageShowBySwitch();
        // Each page claims the SDK's background-strategy slot when it becomes the visible page;
        // recycle sets it back to null.
        LiveSdkManager.getInstance().setAppBackgroundStrategy(this);


        if (getActivity() != null) {
            ((FansLivestreamActivity)getActivity()).setFragment(this);
        }

        mPresenter.onPageShowBySwitch();

        // A new receiver is created on every switch-in, and the next switch-out unregisters it
        // through recycle. Show and hide must therefore alternate for each receiver to be
        // released.
        mLoginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginReceiver.ACTION_AUTH_SUCCESS);
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(mLoginReceiver, filter);
    }

    @Override
    protected void onPageHideBySwitch() {
        super.onPageHideBySwitch();
        mPresenter.onPageHideBySwitch();
        // Releases the receiver and clears the SDK strategy after the presenter has been told the
        // page is hidden.
        recycle();

    }

    @Override
    protected void onPageShowByBackground() {
        super.onPageShowByBackground();
        mPresenter.onPageShowByBackground();
    }

    @Override
    protected void onPageHideByBackground() {
        super.onPageHideByBackground();
        mPresenter.onPageHideByBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        recycle();
    }

    private void recycle() {
        if(mLoginReceiver != null) {
            // Uses the application context's LocalBroadcastManager, the same instance the receiver
            // was registered with in onPageShowBySwitch.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
        // Sets the SDK strategy to null whether or not this fragment was the one that set it.
        LiveSdkManager.getInstance().setAppBackgroundStrategy((IAppBackgroundStrategy) null);

    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_fans, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Pager queries delegate to the host activity. When the fragment is detached they fall back to
     * 0, or to null for the uuid.
     */
    public int getCurrentItem() {
        if (getActivity() != null) {
            return ((FansLivestreamActivity)getActivity()).getCurrentItem();
        }
        return 0;
    }

    public String getCurLiveUuid(){
        if (getActivity() != null) {
            return ((FansLivestreamActivity)getActivity()).getCurLiveUuid();
        }
        return null;
    }

    public long getFirstUserId() {
        if (getActivity() != null) {
            return ((FansLivestreamActivity)getActivity()).getFirstUserId();
        }
        return 0;
    }

    @Override
    public int getAction() {
        if (getActivity() != null) {
            return ((FansLivestreamActivity)getActivity()).getAction();
        }
        return 0;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPresenter != null) {
            // Skipped while mPresenter is still null, before onActivityCreated has built it.
            mPresenter.onOrientationChanged(newConfig.orientation);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the root inflated in onCreateView, and the cast requires that root to be
        // a FrameLayout.
        mPresenter = new FansLivestreamPresenterImpl(new FansLivestreamViewImpl((FansLivestreamActivity)getActivity(), this, (FrameLayout)this.getView()), this.userId, this);
    }


    @Override
    public void setAppBackgroundListener(IAppBackgroundStrategy.IAppBackgroundListener listener) {
        this.mIAppBackgroundListener = listener;
    }


    class LoginReceiver extends BroadcastReceiver {

        public static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only ACTION_AUTH_SUCCESS,
            // and the broadcast is ignored while there is no presenter.
            if (TextUtils.equals(intent.getAction(), ACTION_AUTH_SUCCESS) && mPresenter != null) {
                mPresenter.handleAuthSuccess();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the whole host activity when a result for REQUEST_CODE_LOGIN comes back canceled.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_CANCELED && getActivity() != null) {
            getActivity().finish();
        }
    }
}
