/*
 * Shows a horizontal row of campaign cards with live countdowns. refresh asks WidgetsPresenter to
 * load, and the presenter replies through onResponseSuccess or showError, both of which first
 * report one finished job. A successful response reuses existing CampaignsView children by index
 * and adds or removes children until their count matches the data. It then binds each card, binds
 * a skin observer over this round's cards, and replaces the one-second CountDownTimer that redraws
 * every countdown. showEmpty, onStop and onDestroy cancel the timer and onResume restarts it, so
 * lifecycle calls must reach this block for ticking to stop.
 */
package com.sc.lazada.component.campaigns;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.widgets.IWidgetsView;
import com.sc.lazada.component.widgets.WidgetsPresenter;
import com.sc.lazada.component.widgets.WidgetsResponse;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;

import java.util.ArrayList;
import java.util.List;

public class CampaignsBlock extends RecyclerBlock implements IWidgetsView {
    private String TAG = CampaignsBlock.class.getSimpleName();
    private TextView titleTextView;
    private TextView subTitleTextView;

    private LinearLayout scrollContentLayout;
    /**
     * At most one timer is kept at a time; each new response cancels the old one before creating
     * the next.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout subLayout;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout emptyLayout;

    private WidgetsPresenter campaignsLoader;

    public CampaignsBlock(Context context, IRecyclerItemCallback clickListener, OnBlockClickListener onClickListener) {
        super(context, clickListener, onClickListener);
        // Load results come back to this block through its IWidgetsView callbacks.
        campaignsLoader = new WidgetsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup parent) {
        View root = inflate.inflate(ComponentResources.LayoutRes2.widget_campaigns, parent, false);

        mRootView = root;
        ensureRootViewTag();

        titleTextView = (TextView)root.findViewById(ComponentResources.IdRes2.campagins_title);
        subTitleTextView = (TextView)root.findViewById(ComponentResources.IdRes2.campagins_sub_title);
        subLayout = (LinearLayout)root.findViewById(ComponentResources.IdRes2.sub_layout);
        scrollContentLayout = (LinearLayout)root.findViewById(ComponentResources.IdRes2.scrollview_content);
        horizontalScrollView = (HorizontalScrollView)root.findViewById(ComponentResources.IdRes2.scrollView);
        emptyLayout = (LinearLayout)root.findViewById(ComponentResources.IdRes2.empty);
        // The title starts bold, in the same color onSkinReset uses, so it is styled before any
        // skin event arrives.
        titleTextView.getPaint().setFakeBoldText(true);
        titleTextView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_5e676e));
        // 皮肤包
        SkinManager.getInstance().bindObserver(SkinCode.CAMPAIGNS_ALL, new SkinObserver() {
            @Override
            public void onSkinApplied() {
                titleTextView.getPaint().setFakeBoldText(true);
                titleTextView.setTextSize(16);
                titleTextView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_333333));
                subTitleTextView.setTextSize(13);
                subTitleTextView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_777777));
            }

            @Override
            public void onSkinReset() {
                titleTextView.getPaint().setFakeBoldText(true);
                titleTextView.setTextSize(12);
                titleTextView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_5e676e));
                subTitleTextView.setTextSize(11);
                subTitleTextView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_888888));
            }
        });
        return root;
    }

    @Override
    public void refresh(int position) {
        super.refresh(position);
        campaignsLoader.loadData(position);
    }

    @Override
    public void onResponseSuccess(WidgetsResponse worksentity) {
        // The job counts as finished before the response is checked, so a null or empty result
        // still completes it.
        if(jobFinishListener != null){
            jobFinishListener.finishOneJob();
        }
        if(worksentity == null){
            // 错误结果
            showEmpty();
        } else {
            final WidgetsResponse.WidgetsItem campaignsList = worksentity.getCampaignsList();
            if (campaignsList != null && campaignsList.getData() != null) {
                // The list is raw, and each element is cast to CampaignItem in the loop below.
                List campaignsData = (List) campaignsList.getData();
                if(campaignsData.size() == 0){
                    // 空数据
                    showEmpty();
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    // Children already in the row are reused by index, only the shortfall is
                    // created, and extras are trimmed afterwards. Example: with 5 existing
                    // children and 3 items, children 0 to 2 are reused, then child 4 and child 3
                    // are removed.
                    int itemNum = scrollContentLayout.getChildCount();
                    int dataNum = campaignsData.size();
                    int padding = DisplayUtils.dp2px(12);
                    final List<CampaignsView> campaignViews = new ArrayList<CampaignsView>();
                    for(int i = 0; i < dataNum; i++){
                        CampaignItem item = (CampaignItem) campaignsData.get(i);
                        CampaignsView view = null;
                        if(i<itemNum){
                            view = (CampaignsView)scrollContentLayout.getChildAt(i);
                        }else{
                            view = new CampaignsView(mContext,clickListener);
                            scrollContentLayout.addView(view);
                        }

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                        if(params == null){
                            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        // Every card except the last gets a 12dp right margin, so no gap trails
                        // the row.
                        if(i != dataNum-1){
                            params.rightMargin = padding;
                        }else{
                            params.rightMargin  = 0;
                        }
                        view.BindData(item);
                        // The skin observer and the timer walk this list rather than the layout,
                        // so they touch only this round's cards.
                        campaignViews.add(view);
                    }
                    if(dataNum < itemNum){
                        // 从末尾移除多余的子视图，避免下标错位
                        for(int i = itemNum - 1; i >= dataNum; i--){
                            scrollContentLayout.removeViewAt(i);
                        }
                    }
                    // 皮肤包-时钟样式
                    SkinManager.getInstance().bindObserver(SkinCode.CAMPAIGNS_TIME, new SkinObserver() {
                        @Override
                        public void onSkinApplied() {
                            for (CampaignsView child : campaignViews) {
                                child.setCountdownBackground(ComponentResources.DrawableRes2.home_campaigns_time_bg_99, ComponentResources.ColorRes2.qn_333333);
                                child.setShowBadge(false);
                                child.getTitleTextView().setTextColor(0xff000000);
                                child.getTitleTextView().getPaint().setFakeBoldText(true);
                                child.getTimeTextView().setTextColor(0xff000000);
                            }
                        }

                        @Override
                        public void onSkinReset() {
                            for (CampaignsView child : campaignViews) {
                                child.setCountdownBackground(ComponentResources.DrawableRes2.home_campaigns_time_bg, ComponentResources.ColorRes2.qn_ffffff);
                                child.setShowBadge(false);
                                child.getTitleTextView().setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_333333));
                                child.getTitleTextView().getPaint().setFakeBoldText(true);
                                child.getTimeTextView().setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_999999));
                            }
                        }
                    });

                    // Cancelling first keeps two timers from redrawing the same cards.
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // Integer.MAX_VALUE milliseconds is about 24.9 days, so the timer ticks every
                    // second until it is cancelled. onFinish does nothing.
                    countDownTimer = new CountDownTimer(Integer.MAX_VALUE,1000) {
                        @Override
                        public void onTick(long l) {
                            for (CampaignsView child : campaignViews) {
                                // Every card is redrawn from the same clock reading, and each
                                // subtracts it from its own end moment.
                                child.setCountdownText(SystemClock.elapsedRealtime());
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }

            } else {
                // 空数据
                showEmpty();
            }
            // The "more" row depends only on the list object, not on its data, so it shows even
            // when the campaign data is empty or missing. A tap passes the list's redirect URL
            // with code 2.
            if(campaignsList != null){
                subLayout.setVisibility(View.VISIBLE);
                subLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener != null){
                            clickListener.onClick(view,campaignsList.getReDirectUrl(),2);
                        }
                    }
                });
            }else{
                subLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String msg) {
        // An error only completes the job; whatever cards or empty state were last shown stay as
        // they are.
        if(jobFinishListener != null){
            jobFinishListener.finishOneJob();
        }
    }

    private void showEmpty() {
        horizontalScrollView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Stopping the timer here keeps it from updating cards that are now hidden.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            // Restarting begins a fresh countdown period. The cards keep absolute end moments, so
            // the remaining times they show are still correct.
            countDownTimer.start();
        }
    }

    /**
     * 停止定时器
     */
    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            // The reference is kept so onResume can restart the timer; only onDestroy clears it.
            countDownTimer.cancel();
        }
    }

    /**
     * 销毁定时器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setApi(String api){
        // Passes the api string straight to the presenter that refresh uses.
        campaignsLoader.setApi(api);
    }

    @Override
    public String getBlockeName() {
        return "CampaignsBlock";
    }

}
