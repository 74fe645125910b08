/*
 * A RecyclerBlock that shows the order widget: a header with left and right texts above a
 * horizontal list of item cells. An OrderWidgetPresenter holding this view loads data when refresh
 * runs and reports back through showView and onFinishNetJob. The block starts collapsed. The first
 * showView call with items inflates the ViewStub and wires the list; later calls only rebind the
 * header and replace the adapter data. Null or empty data collapses the block again.
 */
package com.sc.lazada.component.orderwidget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.TrackingConstants;

public class OrderWidgetView extends RecyclerBlock implements IOrderWidgetView<OrderWidgetData>, IHumanView {
    private View container;
    private RecyclerView recyclerView;
    private ViewStub viewStub;
    private OrderWidgetAdapter adapter;
    private TextView leftTextView;
    private TextView rightTextView;
    /**
     * Created during field initialisation with this view, so it exists before onCreateView and can
     * receive setApi at any time.
     */
    private OrderWidgetPresenter presenter = new OrderWidgetPresenter(this);

    public OrderWidgetView(Context context, IRecyclerItemCallback IRecyclerItemCallback,  OnBlockClickListener listener) {
        super(context, IRecyclerItemCallback, listener);
    }

    public void setApi(String api) {
        presenter.setApi(api);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(ComponentResources.LayoutRes.workbench_order_widget, container, false);
        ensureRootViewTag();
        viewStub = mRootView.findViewById(ComponentResources.IdRes.view_stub);
        // Built with no data and attached to the list only when the stub is first inflated.
        adapter = new OrderWidgetAdapter(mContext, null);

        // Collapses the new root immediately, so nothing shows until data with items arrives.
        showView(null);

        return mRootView;
    }

    @Override
    public void refresh(int loadType) {
        presenter.loadData(loadType);
    }

    @Override
    public void showView(OrderWidgetData data) {
        if (null == data
                || null == data.items
                || data.items.size() == 0) {
            // TODO:: 这里需要进行折叠
            ViewGroup.LayoutParams params =  mRootView.getLayoutParams();
            // Shrinks the root to 1px high and 0 wide instead of hiding it; an already-inflated
            // header and list remain inside it.
            params.height = 1;
            params.width = 0;
            mRootView.setLayoutParams(params);
            return;
        }
        ViewGroup.LayoutParams params =  mRootView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mRootView.setLayoutParams(params);

        // ViewStub.inflate works only once, so the null check on container limits inflation and
        // wiring to the first non-empty call.
        if (null == container) {
            container = viewStub.inflate();
            recyclerView = container.findViewById(ComponentResources.IdRes.main_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                    handleItemClick(parent, view, (OrderWidgetData.OrderWidgetItem)data, position);
                }

                public void handleItemClick(ViewGroup parent, View view, OrderWidgetData.OrderWidgetItem data, int position) {
                    // An item with an empty jumpUrl is ignored; the cast above relies on the
                    // adapter holding only OrderWidgetItem data.
                    if (!TextUtils.isEmpty(data.jumpUrl)) {
                        QapInstance.getInstance().openCommonUrlPage(mContext, data.jumpUrl);
                    }
                }
            });

            leftTextView = container.findViewById(ComponentResources.IdRes.widget_left_tv);
            rightTextView = container.findViewById(ComponentResources.IdRes.widget_right_tv);
        }
        OrderWidgetTextBinder.bindText(leftTextView, data.leftText, v -> onLeftClick(data, v));
        OrderWidgetTextBinder.bindText(rightTextView, data.rightText, v -> onRightClick(data, v));
        // The arrow follows rightIconVisible even when rightText is null or empty and bindText has
        // left the view unchanged.
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                data.rightIconVisible ? mContext.getResources().getDrawable(ComponentResources.DrawableRes.ic_right_arrow) : null,
                null);
        adapter.setData(data.items);
    }

    /**
     * Both header clicks log the same "Orderwidget_all" name, so tracking does not tell left from
     * right.
     */
    private static void onLeftClick(OrderWidgetData data, View v) {
        QapInstance.getInstance().openCommonUrlPage(v.getContext(), null == data.leftText ? null : data.leftText.jumpUrl);
        UTTrackUtils.commitClick(TrackingConstants.pageNameHomepage, "Orderwidget_all");
    }
    private static void onRightClick(OrderWidgetData data, View v) {
        QapInstance.getInstance().openCommonUrlPage(v.getContext(), null == data.rightText ? null : data.rightText.jumpUrl);
        UTTrackUtils.commitClick(TrackingConstants.pageNameHomepage, "Orderwidget_all");
    }

    @Override
    public void onFinishNetJob() {
        // jobFinishListener is optional; without one, finishing a job has no effect.
        if(null != jobFinishListener) {
            jobFinishListener.finishOneJob();
        }
    }

    @Override
    public int updateHeight() {
        return 0;
    }

    @Override
    public String getBlockeName() {
        return "OrderWidgetBlock";
    }
}
