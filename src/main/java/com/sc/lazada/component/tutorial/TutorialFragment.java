/*
 * Shows the tutorial images in a ViewPager with a page indicator, a close control and a "try now"
 * button. Either control records the click tracking value and finishes the host activity. The page
 * listener keeps the indicator in step with the pager and shows "try now" only on the last page.
 */
package com.sc.lazada.component.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.common.ui.view.PageIndicator;
import com.sc.lazada.component.ComponentResources;

public class TutorialFragment extends AbsBaseFragment implements View.OnClickListener {
    private ViewPager mViewPager;
    private TextView btnTryNow;

    private PageIndicator mPageIndicator;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(ComponentResources.LayoutRes2.lyt_tutorial, container, false);
        mViewPager = viewRoot.findViewById(ComponentResources.IdRes2.vp_guide_image);
        final TutorialAdapter adapter = new TutorialAdapter();
        mViewPager.setAdapter(adapter);

        mPageIndicator = viewRoot.findViewById(ComponentResources.IdRes2.page_indicator);
        // The indicator counts pages from 1, so the first page, position 0, is shown as 1.
        mPageIndicator.setPages(adapter.getCount());
        mPageIndicator.setCurrentPage(1);

        // The button's starting visibility comes from the layout, because onPageSelected runs only
        // after the page changes.
        btnTryNow = viewRoot.findViewById(ComponentResources.IdRes2.btn_try_now);
        btnTryNow.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 5 images, position 4 sets the indicator to 5 and shows the button; every
                // other position hides it.
                mPageIndicator.setCurrentPage(position + 1);
                btnTryNow.setVisibility(position == adapter.getCount() - 1 ? View.VISIBLE : View.GONE);
            }
        });

        viewRoot.findViewById(ComponentResources.IdRes2.vp_guide_close).setOnClickListener(this);

        return viewRoot;
    }


    @Override
    public void onClick(View v) {
        // Only these two views have this listener set, and both lead to the same exit.
        if (v.getId() == ComponentResources.IdRes2.vp_guide_close
                || v.getId() == ComponentResources.IdRes2.btn_try_now) {
            UTTrackUtils.setNextPageProperties(TutorialConstants.SPM_CLICK, null);
            getActivity().finish();
        }
    }
}
