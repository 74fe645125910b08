/*
 * Shows a pull-to-refresh list whose rows come from an ObservableList and a caller-supplied
 * RecyclerView adapter, and turns user actions into numbered Events for one EventListener.
 * initView inflates the layout and wires the refresh and item listeners. initData then binds the
 * adapter and the list, and shows a shimmer placeholder adapter while the list is empty.
 * setDataAdapter attaches the real adapter at most once per initData, guarded by realAdapterSet.
 * The list-change callback attaches it and forwards each change shifted by the header count. The
 * empty view stays as a footer only while the list has no items, and onDestroy unregisters the
 * list callback.
 */
package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.databinding.ObservableList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshDirection;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.viewwraper.MessageRecyclerView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.MessageRecyclerViewInterface;
import com.taobao.message.component.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.list.ConversationListView;
import com.taobao.message.opensdk.widget.WrapContentLinearLayoutManager;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.opensdk.widget.shimmer.ShimmerLoadingAdapter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

/**
 * Conversation main list widget
 */
public class BaseListWidget<T> extends FrameLayout implements ConversationListView<T>, IEventHandler {

    public static final String TAG = "BaseListWidget";
    /**
     * This view is cast to MessageRecyclerViewInterface for header, footer, click and raw-adapter
     * access, so the view inflated from the layout must implement that interface.
     */
    protected RecyclerView conversationRecycleView;
    protected SwipyRefreshLayout refreshLayout;
    /**
     * Real adapter
     */
    protected RecyclerView.Adapter listAdapter;
    /**
     * Placeholder, display during loading
     */
    protected ShimmerLoadingAdapter shimmerAdapter;

    protected LinearLayoutManager layoutManager;
    /**
     * Data source
     */
    protected ObservableList<T> elements;
    /**
     * Empty view. Feel free to set, displayed when no data
     */
    protected View mEmptyView;
    /**
     * Event listener
     */
    private EventListener mListEventListener;
    /**
     * Load more
     */
    private  View mLoadMoreView;
    /**
     * Has loading more event
     */
    private boolean isMoreLoading = false;
    private static final int VISIBLE_THRESHOLD = 1;
    /**
     * Keeps the RecyclerView in step with the data list. Each range change first makes sure the
     * real adapter is attached, then notifies it at positions shifted past the header rows.
     */
    private ObservableList.OnListChangedCallback mListChangeCallback = new ObservableList.OnListChangedCallback() {


        @Override
        public void onChanged(ObservableList list) {
        }

        @Override
        public void onItemRangeChanged(ObservableList list, int positionStart, int itemCount) {
            // With 2 header views, inserting list items 0 to 2 reaches the adapter as positions 2
            // to 4.
            int headerCount = ((MessageRecyclerViewInterface)conversationRecycleView).getHeaderViewsCount();
            // The real adapter is attached before notifying, so the first items added to an empty
            // list replace the shimmer placeholder.
            setDataAdapter();
            if(listAdapter!=null) {
                listAdapter.notifyItemRangeChanged(positionStart+headerCount, itemCount);
            }
            // Removing and then re-adding keeps at most one copy of the empty view as a footer,
            // and only while the list is empty.
            if(mEmptyView!=null){
                ((MessageRecyclerViewInterface)conversationRecycleView).removeMessageFooterView(mEmptyView);
                if(elements.size()==0){
                    ((MessageRecyclerViewInterface)conversationRecycleView).addMessageFooterView(0,mEmptyView);
                }
            }

        }

        @Override
        public void onItemRangeInserted(ObservableList list, int positionStart, int itemCount) {
            int headerCount = ((MessageRecyclerViewInterface)conversationRecycleView).getHeaderViewsCount();
            // This follows the same order as onItemRangeChanged: attach, notify with the header
            // offset, then refresh the empty footer.
            setDataAdapter();
            if(listAdapter!=null) {
                listAdapter.notifyItemRangeInserted(positionStart + headerCount, itemCount);
            }
            if(mEmptyView!=null){
                ((MessageRecyclerViewInterface)conversationRecycleView).removeMessageFooterView(mEmptyView);
                if(elements.size()==0){
                    ((MessageRecyclerViewInterface)conversationRecycleView).addMessageFooterView(0,mEmptyView);
                }
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList list, int fromPosition, int toPosition, int itemCount) {

        }

        @Override
        public void onItemRangeRemoved(ObservableList list, int positionStart, int itemCount) {
            int headerCount = ((MessageRecyclerViewInterface)conversationRecycleView).getHeaderViewsCount();
            // After a removal that empties the list, the empty view is added back as the footer.
            setDataAdapter();
            if(listAdapter!=null) {
                listAdapter.notifyItemRangeRemoved(positionStart + headerCount, itemCount);
            }
            if(mEmptyView!=null){
                ((MessageRecyclerViewInterface)conversationRecycleView).removeMessageFooterView(mEmptyView);
                if(elements.size()==0){
                    ((MessageRecyclerViewInterface)conversationRecycleView).addMessageFooterView(0,mEmptyView);
                }
            }
        }
    };

    /**
     * True once listAdapter is attached to the RecyclerView. initData clears it so a new adapter
     * can be attached, and setDataAdapter sets it so the swap happens only once.
     */
    private boolean realAdapterSet;

    public RecyclerView getConversationRecycleView() {
        return conversationRecycleView;
    }

    /**
     * The view appears only on the next list change callback; setting it does not add it to the
     * list right away.
     */
    public void setEmptyView(View view){
        mEmptyView = view;
    }


    public BaseListWidget(Context context) {
        super(context);
        // Every constructor ends in initView, so the child views exist before any setter is
        // called.
        initView();
    }

    public BaseListWidget(Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BaseListWidget(Context context, final AttributeSet attrs) {
        // Delegates with defStyle 0, which also runs initView.
        this(context, attrs, 0);
    }



    @Override
    public void setEventListener(EventListener listener) {
        mListEventListener = listener;
    }

    protected void initView() {
        // Created first so that setShimmeLayoutReference can configure it at any time after
        // construction.
        shimmerAdapter = new ShimmerLoadingAdapter();
        LayoutInflater flater = LayoutInflater.from(getContext());
        View view =  flater.inflate(UiResources.Layout2.msg_widget_base_list, null);
        // Clears any earlier children so the widget holds exactly one inflated layout.
        removeAllViews();
        addView(view,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        //pull to refresh widget
        refreshLayout = (SwipyRefreshLayout) findViewById(UiResources.Id.conversation_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.action_dot_num_bg_color,R.color.A_orange);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshDirection direction) {
                refreshLayout.setRefreshing(true);
                if (mListEventListener != null) {
                    // With a listener set, a pull from the top sends event 3 and any other
                    // direction sends event 4. completeRefresh or completeLoadMore later stops the
                    // spinner started here.
                    conversationRecycleView.setVisibility(View.VISIBLE);
                    mListEventListener.onEvent(new Event<>(direction == SwipyRefreshDirection.TOP ? 3 : 4));
                }
            }
        });
        conversationRecycleView = (RecyclerView) findViewById(UiResources.Id.conversation_main_list);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // With a null item animator, range notifications update rows without animation. A cache
        // size of 0 keeps no off-screen views outside the recycler pool.
        conversationRecycleView.setItemAnimator(null);
        conversationRecycleView.setLayoutManager(layoutManager);
        conversationRecycleView.setHasFixedSize(true);
        conversationRecycleView.setItemViewCacheSize(0);
        ((MessageRecyclerViewInterface)conversationRecycleView).setOnItemClickListener(new MessageRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(MessageRecyclerView parent, View view, int position, long id) {
                // A position at or beyond the list size sends nothing.
                if (mListEventListener != null
                        && elements != null
                        && elements.size() > position) {
                    // pass the clicked position along on the item view's tag
                    view.setTag(R.id.base_list_widget_position,String.valueOf(position));
                    // Event 1 carries the clicked item and its view. The tag set just above lets
                    // handlers read the position, for example "3".
                    mListEventListener.onEvent(new Event<>(1, elements.get(position),
                            view));
                }
            }
        });
        ((MessageRecyclerViewInterface)conversationRecycleView).setOnItemLongClickListener(new MessageRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(MessageRecyclerView parent, View view, int position, long id) {
                if (mListEventListener != null
                        && elements != null
                        && elements.size() > position) {
                    // Event 2 carries the long-clicked item and its view, using the same bounds
                    // check as a click.
                    mListEventListener.onEvent(new Event<>(2, elements.get(position),
                            view));
                }
                return false;
            }
        });
    }

    public void setShimmeLayoutReference(int layoutRes){
        // Set before initData so the placeholder rows use the given layout.
        if(shimmerAdapter!=null){
            shimmerAdapter.setLayoutReference(layoutRes);
        }
    }


    protected void setDataAdapter() {
        // This runs only when an adapter is known and not yet attached. Repeated calls after that
        // do nothing until initData or shimmering clears realAdapterSet.
        if (listAdapter != null && !realAdapterSet) {
            realAdapterSet = true;
            conversationRecycleView.setAdapter(listAdapter);
        }
    }



    public void setPullRefreshDrection(SwipyRefreshDirection drection) {
        // Sets which pull directions start a refresh; onRefresh maps TOP to event 3 and any other
        // direction to event 4.
        refreshLayout.setDirection(drection);
    }


    private void onLoadMore() {
        //show loading
        isMoreLoading = true;
        ((MessageRecyclerViewInterface)conversationRecycleView).addMessageFooterView(mLoadMoreView);
        conversationRecycleView.scrollToPosition(
                layoutManager.getItemCount() - 1);
        if(mListEventListener!=null){
            mListEventListener.onEvent(new Event<Object>(4));
        }
    }

    @Override
    public void completeLoadMore() {
        // Clears the loading flag and stops the spinner that onRefresh started.
        isMoreLoading = false;
        refreshLayout.setRefreshing(false);
    }



    @Override
    public void notifyDataSetChanged(){
        // Does nothing before initData supplies an adapter.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData(RecyclerView.Adapter adapter, ObservableList<T> objects) {

        // The field is assigned before the null check, so a null adapter also drops the previous
        // one, while the old list and its callback stay registered.
        listAdapter = adapter;
        if (listAdapter == null) {
            if(Env.isDebug()) {
                MessageLog.d(TAG,"initData: list adapter is null");
            }
            return;
        }
        // Reset so that the new adapter replaces whatever the RecyclerView shows now.
        realAdapterSet = false;
        if (elements != null) {
            // Unhooks the old list so its changes stop reaching this widget and its new adapter.
            elements.removeOnListChangedCallback(mListChangeCallback);
        }
        elements = objects;
        // objects must be non-null. An empty list shows the shimmer, and the first insert callback
        // then attaches the real adapter.
        if(elements.size() == 0){
            shimmering();
        } else {
            setDataAdapter();
        }
        // Registered here and removed in onDestroy or when initData replaces the list.
        elements.addOnListChangedCallback(mListChangeCallback);
    }

    public void shimmering(){

        // Because of precedence this reads as: no adapter, or (an adapter that is not the shimmer
        // and no real adapter attached). Once the real adapter is attached, realAdapterSet is true
        // and nothing changes.
        if(((MessageRecyclerViewInterface)conversationRecycleView).getRawAdapter() == null
                || !(((MessageRecyclerViewInterface)conversationRecycleView).getRawAdapter() instanceof ShimmerLoadingAdapter) && !realAdapterSet) {
            // Keeps the flag false so that setDataAdapter can later replace the placeholder.
            realAdapterSet = false;
            conversationRecycleView.setAdapter(shimmerAdapter);
        }
    }

    public void stopShimmering(){
        // Swaps only when the placeholder or nothing is showing. setDataAdapter still needs a
        // non-null listAdapter with realAdapterSet false.
        if(((MessageRecyclerViewInterface)conversationRecycleView).getRawAdapter() == null
                || ((MessageRecyclerViewInterface)conversationRecycleView).getRawAdapter() instanceof ShimmerLoadingAdapter) {
            setDataAdapter();
        }
    }




    @Override
    public void completeRefresh() {
        // Makes the list visible as well, since onRefresh may have just made it visible.
        conversationRecycleView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    public void onDestroy(){
        // Call this when the widget is discarded. Otherwise the list keeps the callback, and
        // through it this widget.
        if(elements != null){
            elements.removeOnListChangedCallback(mListChangeCallback);
        }
    }
}
