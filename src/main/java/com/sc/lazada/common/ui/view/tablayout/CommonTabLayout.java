/*
 * Builds a horizontally scrolling strip of equal-width TextView tabs and keeps one of them marked
 * as selected. currentTab is the only selection state: taps, setCurrentTab and the pager's
 * onPageSelected all write it and then recolor the tabs through updateTabSelection. With a
 * ViewPager attached, a tap only moves the pager, and the highlight changes when the pager reports
 * the new page. Tabs exist only after setTitles or setViewPager has run.
 */
package com.sc.lazada.common.ui.view.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of text tabs. Used alone (setTitles, OnTabSelectListener) or bound to a ViewPager of
 * fragments (setViewPager), in which case a tap moves the pager and paging moves the selection.
 */
public class CommonTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * These ARGB values go straight to setTextColor, so they need no resource lookup.
     */
    private static final int COLOR_SELECTED = 0xFF00BFC6;
    private static final int COLOR_NORMAL = 0xFF5E676E;

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int currentTab;
    private boolean smoothChangePage;
    private OnTabSelectListener listener;

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Together with the zero width and weight 1 each tab gets, this spreads the tabs evenly
        // over the full width.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitles(String... titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // Converts 10 dp to pixels using the screen density, e.g. 20 px at density 2.0; the
            // cast truncates any fraction.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected only reports a reselect;
                    // onTabSelect is not called and nothing moves.
                    if (currentTab == position) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                        return;
                    }
                    // With a pager, the highlight is left to onPageSelected; without one, it is
                    // set here. onTabSelect follows in both cases.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position, smoothChangePage);
                    } else {
                        setCurrentTab(position);
                    }
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the selection inside the new tab count: with currentTab 3 and two titles, it falls
        // back to tab 0.
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabSelection(currentTab);
    }

    /**
     * Titles label pages by index, and the adapter reads the fragments list on each call, so the
     * list must keep its pages in tab order.
     */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        this.viewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // A fragment its owner already removed is left alone, so a later adapter can add it again.
                if (((Fragment) object).isAdded()) {
                    super.destroyItem(container, position, object);
                }
            }
        });
        // Removing first means this listener stays registered once when setViewPager runs again
        // with the same pager, so a page change is not handled twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        setTitles(titles);
    }

    public void setSelectedTab(int position) {
        setCurrentTab(position);
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        // When the pager is already on that page, no onPageSelected arrives, so the recolor below
        // is what updates the tabs.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, smoothChangePage);
        }
        updateTabSelection(position);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Being public, this lets callers recolor without changing currentTab. A position with no tab
     * leaves every tab unselected.
     */
    public void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    /**
     * When false, the default, both a tap and setCurrentTab jump to the page without the scroll
     * animation.
     */
    public void setSmoothChangePage(boolean smoothChangePage) {
        this.smoothChangePage = smoothChangePage;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
