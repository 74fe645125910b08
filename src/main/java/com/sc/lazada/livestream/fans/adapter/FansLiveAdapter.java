/*
 * Supplies pages to the vertical live-room pager: each position gets a new FansLivestreamFragment,
 * and the count is Integer.MAX_VALUE, so paging forward practically never runs out.
 */
package com.sc.lazada.livestream.fans.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sc.lazada.livestream.fans.fragment.FansLivestreamFragment;

public class FansLiveAdapter extends FragmentStatePagerAdapter {

    public FansLiveAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // The position is ignored, so every page starts as an identical fragment with no
        // arguments.
        return FansLivestreamFragment.newInstance();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
