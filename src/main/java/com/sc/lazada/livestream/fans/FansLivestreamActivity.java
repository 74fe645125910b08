/*
 * Hosts the fans' live-room screen: a vertical pager whose pages come from FansLiveAdapter, one
 * fragment per position. On create it touches the message service, routes small-window clicks back
 * to this activity, reads the intent URI and picks the current live id. Page fragments call back
 * into it to lock or unlock paging, move pages, claim back presses and receive activity results.
 * On destroy it unsubscribes from the current live id and tears down the shared video views.
 */
package com.sc.lazada.livestream.fans;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.sc.lazada.livestream.R;
import com.sc.lazada.livestream.fans.adapter.FansLiveAdapter;
import com.sc.lazada.livestream.fans.view.VerticalViewPager;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.taobao.taolive.sdk.core.LiveSdkManager;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class FansLivestreamActivity extends AppCompatActivity {

    public static final String KEY_LIVE_ITEM_LIST = "live_list";
    public static final String KEY_LIVE_ITEM_POSITION = "live_position";

    public static final int VIEWPAGER_INIT_POSITION  = 100000;

    private int      mCurPage  = 0;
    private int      mAction   = 0;
    private long     mFirtUserId = 0;
    private String   mCurLiveUuid;

    private boolean isFromAnchor = false;
    private FansLiveAdapter mFansLiveAdapter;

    private VerticalViewPager mViewPager;
    private OnBackPressedListener onBackPressedListener;
    Fragment mFragment;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes fullscreen and, unless opened from the anchor side, locks paging.
        // Portrait only clears the fullscreen flag and leaves the lock as it was, so paging must
        // be re-enabled through setSlideable.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(!isFromAnchor){
                mViewPager.setSlideable(false);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_live);

        // The result is discarded; the call only makes sure the shared message service instance
        // exists once the activity starts.
        PowerMessageService.getInstance();

        // A small-window tap starts this activity again with a bare intent that carries no data
        // URI.
        LiveSdkManager.getInstance().setSmallWindowStrategy(new ISmallWindowStrategy() {
            @Override
            public void onSmallWindowClick(View view, String liveId, String accountId) {

                Intent intent = new Intent(FansLivestreamActivity.this, FansLivestreamActivity.class);
                startActivity(intent);
            }
        });

        mViewPager = (VerticalViewPager)findViewById(R.id.live_viewpager);
        // Any failure while reading the URI is printed and ignored, so the pager is still set up.
        try {
            Uri uri = getIntent().getData();
            if (null != uri) {
                parseUri(uri);
            }
        } catch (Throwable e) {e.printStackTrace(); }

        // Without a parsed live id, a fixed one is used, so the check below passes in every case
        // in this code.
        if (TextUtils.isEmpty(mCurLiveUuid)) {
            mCurLiveUuid = "a5fdbbff-dcbc-4dac-8812-9e8afb0cdb97";
        }
        if (!TextUtils.isEmpty(mCurLiveUuid)) {
            mFansLiveAdapter = new FansLiveAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mFansLiveAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setSlideable(boolean canSlide){
        // Guards calls made before onCreate has found the pager.
        if(mViewPager != null){
            mViewPager.setSlideable(canSlide);
        }
    }
    public boolean isFromAnchor(){
        return isFromAnchor;
    }

    /**
     * Sets spm-url on the properties the tracker attaches to the next page event, marking it as a
     * room change.
     */
    private void updateSPMForChangeRoom() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm-url", "spma.lazlive_fans_room.action.change");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    private void parseUri(Uri uri) throws UnsupportedEncodingException {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri uri = intent.getData();

        if (null != uri) {

            try {
                parseUri(uri);
                // Jumps ten pages ahead of the current one, for example from 3 to 13, so the pager
                // shows a newly created page instead of a neighbour it may already hold.
                mCurPage = getCurrentItem() + 10;
                mViewPager.setCurrentItem(mCurPage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A registered listener that returns true consumes the back press; otherwise the default
        // back handling runs.
        if (onBackPressedListener == null || !onBackPressedListener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public interface OnBackPressedListener {
        public boolean onBackPressed();
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    public void removeOnBackPressedListener(OnBackPressedListener listener) {
        // Clears only when the same listener is passed, so a fragment leaving late cannot remove a
        // newer fragment's listener.
        if (onBackPressedListener == listener) {
            onBackPressedListener = null;
        }
    }
    public int getCurrentItem(){
        return mViewPager.getCurrentItem();
    }
    public void previousPage(){
        // At page 0 there is no earlier page. The pager moves to 1 and back to 0, so the first
        // page is shown again after paging away.
        if(getCurrentItem() > 0){
            mViewPager.setCurrentItem(getCurrentItem() - 1);
        }else{
            mViewPager.setCurrentItem(getCurrentItem() + 1);
            mViewPager.setCurrentItem(getCurrentItem() - 1);
        }
    }
    public void nextPage() {
        mViewPager.setCurrentItem(getCurrentItem() + 1);
    }

    public long getFirstUserId(){
        return mFirtUserId;
    }

    public int getAction(){
        return mAction;
    }

    public String getCurLiveUuid(){
        return mCurLiveUuid;
    }

    public void setCurLiveUuid(String liveUuid){
        mCurLiveUuid = liveUuid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes from whichever live id is current at destroy time; no completion listener
        // is given.
        PowerMessageService.getInstance().unsubscribe(mCurLiveUuid, (PowerMessageService.UnSubscribeListener) null);
        VideoViewManager.getInstance().destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results delivered to the activity are passed to the fragment last registered through
        // setFragment.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }
}
