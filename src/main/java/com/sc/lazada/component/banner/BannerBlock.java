/*
 * Shows a carousel of banners inside a recycler-style block. refresh stops any running auto-scroll
 * and asks BannerPresenter to load, and the presenter answers through showView. On the first
 * non-empty list, showView inflates the pager and page indicator from a ViewStub. It then hands
 * the list to BannerAdapter, resets the indicator to page 1 and restarts auto-scroll. A null or
 * empty list instead asks blockRemover to drop this block, while a non-empty one asks it to add
 * the block. onCreateView must run before showView or the space setters, because they use the
 * views it looks up.
 */
package com.sc.lazada.component.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.sc.lazada.common.ui.view.PageIndicator;
import com.sc.lazada.common.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.workbench.block.banner.BannerPresenter;

import java.util.List;

public class BannerBlock extends RecyclerBlock implements IBannerView<BannerInfo> , IHumanView{

    private View topSpace;
    private View bottomSpace;
    private FrameLayout container;
    private ViewStub viewStub;
    /**
     * Created in the constructor with this block as its view, so load results come back through
     * showView and onFinishNetJob.
     */
    private BannerPresenter blockLoader;
    private BannerAdapter bannerAdapter;
    /**
     * Stays null until the first non-empty showView inflates the stub, which is why refresh and
     * onPause check it.
     */
    private InfiniteViewPager bannerPager;
    private PageIndicator mPageIndicator;
    private boolean topSpaceVisible = true;
    private boolean bottomSpaceVisible = false;
    private View mParent;

    public BannerBlock(Context context, IRecyclerItemCallback clickListener, OnBlockClickListener onClickListener) {
        super(context, clickListener, onClickListener);
        blockLoader = new BannerPresenter(this);
    }

    public void setApi(String api){
        blockLoader.setApi(api);
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup parent) {
        View root = inflate.inflate(ComponentResources.LayoutRes2.workbench_banner, parent, false);

        topSpace = (View)root.findViewById(ComponentResources.IdRes2.top_space);
        bottomSpace = (View)root.findViewById(ComponentResources.IdRes2.bottom_space);

        mParent = root;
        // Both fields hold the same root; mRootView and ensureRootViewTag come from RecyclerBlock.
        mRootView = root;
        ensureRootViewTag();

        viewStub = (ViewStub)mRootView.findViewById(ComponentResources.IdRes2.view_stub);
        // The adapter is created here but only attached to the pager once the stub has been
        // inflated.
        bannerAdapter = new BannerAdapter(mContext, clickListener);

        return root;
    }

    @Override
    public void refresh(int position) {
        if(bannerPager != null){
            // Auto-scroll is halted while new data loads, and showView restarts it only if the new
            // list has items.
            bannerPager.stopAutoScroll();
        }
        blockLoader.loadData(position);
    }

    @Override
    public void showView(List<BannerInfo> info) {
        if(info != null && info.size() != 0){
            // A ViewStub can be inflated only once, so a non-null container marks the pager as
            // already set up.
            if(container == null) {
                container = (FrameLayout) viewStub.inflate();
                bannerPager = (InfiniteViewPager) container.findViewById(ComponentResources.IdRes2.banner_pager);
                mPageIndicator = (PageIndicator)container.findViewById(ComponentResources.IdRes2.banner_page_indicator);

                bannerPager.setAdapter(bannerAdapter);
                bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The indicator counts from 1 and pager positions count from 0, so
                        // position 0 shows as page 1.
                        mPageIndicator.setCurrentPage(position + 1);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
            }

            if(blockRemover != null){
                blockRemover.addView(this);
            }

            // The adapter keeps this exact list reference rather than a copy.
            bannerAdapter.setData(info);
            bannerAdapter.notifyDataSetChanged();

            mPageIndicator.setPages(info.size());
            mPageIndicator.setCurrentPage(1);
            bannerPager.startAutoScroll();
        }else{
            if(blockRemover != null){
                blockRemover.removeView(this);
            }
        }
    }

    @Override
    public void onFinishNetJob() {
        if(jobFinishListener != null){
            // Reports one finished job to jobFinishListener when one is set.
            jobFinishListener.finishOneJob();
        }
    }

    @Override
    public void onPause() {
        if(bannerPager != null){
            bannerPager.stopAutoScroll();
        }
    }

    public void setTopSpaceVisibility(int visibility){
        // Records the state as well as applying it; any value other than VISIBLE, INVISIBLE
        // included, records false.
        topSpaceVisible = visibility == View.VISIBLE;
        topSpace.setVisibility(visibility);
    }

    public void setBottomSpaceVisibility(int visibility){
        bottomSpaceVisible = visibility == View.VISIBLE;
        bottomSpace.setVisibility(visibility);
    }

    public void setBottomSpaceBackground(int resId){
        // resId is a color resource id, resolved through the context's resources before it is
        // applied.
        bottomSpace.setBackgroundColor(mContext.getResources().getColor(resId));
    }

    public void setTopSpaceBackground(int resId){
        topSpace.setBackgroundColor(mContext.getResources().getColor(resId));
    }

    @Override
    public int updateHeight() {
        return 0;
    }

    @Override
    public String getBlockeName() {
        return "bannerBlock";
    }

}
