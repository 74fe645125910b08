/*
 * Shows the tutorial as an overlay inside the host activity by inflating a ViewStub. It does this
 * only when the config lists tutorials and a login email exists for which isFirstLogin returns
 * false. The close control hides the overlay on any page, while the "try now" button hides it only
 * on the last page. Every click then posts a local event.
 */
package com.sc.lazada.component.tutorial;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.sc.lazada.alisdk.ut.UtTracker;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.PageIndicator;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.LoginUtils;

public class TutorialOverlay implements View.OnClickListener {
    private Activity mActivity;
    private View mParent;
    private ViewPager mViewPager;

    private View tryNowButton;

    private PageIndicator mPageIndicator;

    public TutorialOverlay(Activity activity) {
        mActivity = activity;
    }

    public boolean showTutorial(int viewStubId) {
        // A negative id means there is no stub to inflate.
        if (viewStubId < 0) return false;
        int[] tutorials = ConfigManager2.getInstance().getAppConfig().getTutorials();
        if (tutorials == null || tutorials.length == 0) return false;

        String email = LoginModule.getInstance().getLoginEmail();
        // markFirstLogin runs before inflation, so it is called even when the stub is missing and
        // false is returned.
        if (TextUtils.isEmpty(email) || LoginUtils.isFirstLogin(email)) return false;
        LoginUtils.markFirstLogin();

        // If the stub is not found, mParent keeps any view inflated by an earlier call, and the
        // method can still return true.
        ViewStub lytViewStub = mActivity.findViewById(viewStubId);
        if (lytViewStub != null) {
            mParent = lytViewStub.inflate();
        }

        if (mParent != null) {
            UtTracker.trackPage(mActivity, TutorialConstants.PAGE_NAME, TutorialConstants.SPM_EXPOSE);
            // These views are looked up in the whole activity, not under mParent, so their ids
            // must be unique within the activity.
            mViewPager = mActivity.findViewById(AppResources.Id.vp_guide_image);
            final TutorialAdapter adapter = new TutorialAdapter();
            mViewPager.setAdapter(adapter);
            mPageIndicator = mActivity.findViewById(AppResources.Id.page_indicator);
            mPageIndicator.setPages(adapter.getCount());
            mPageIndicator.setCurrentPage(1);

            mActivity.findViewById(AppResources.Id.vp_guide_close).setOnClickListener(this);

            tryNowButton = mActivity.findViewById(AppResources.Id.btn_try_now);
            tryNowButton.setOnClickListener(this);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int position) {
                    mPageIndicator.setCurrentPage(position + 1);
                    // Same rule as the fragment: only the last page shows the button.
                    tryNowButton.setVisibility(position == mViewPager.getAdapter().getCount() - 1 ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Close hides the overlay whatever page is showing.
        if (v.getId() == AppResources.Id.vp_guide_close) {
            if (mParent != null) {
                mParent.setVisibility(View.GONE);
                UTTrackUtils.setNextPageProperties(TutorialConstants.SPM_CLICK, null);
            }
        } else if (mViewPager != null && mViewPager.getVisibility() == View.VISIBLE) {
            // Any other click, which can only come from the "try now" button, hides the overlay
            // only when the last page is current.
            if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
                mParent.setVisibility(View.GONE);
                UTTrackUtils.setNextPageProperties(TutorialConstants.SPM_CLICK, null);
            }
        }
        // Posted on every click, including clicks that hide nothing.
        LocalEventBus.getInstance().postEvent(9);
    }
}
