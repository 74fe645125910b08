/*
 * Horizontal quick-reply bar. When the config flag is on, the constructor inflates the layout,
 * wires the adapter and presenter, and asks the presenter for data at once; the presenter answers
 * through refreshListView, which fills the shared list and shows or hides the bar. A tap is sent
 * to the presenter with the account id from setAccountId and is also raised as an event, which
 * dispatch passes to the parent dispatcher if one is set, else to the event listener. With the
 * flag off nothing is inflated and the view and presenter fields stay null.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalnotra.msg.ui.UiResources.Dimen;
import com.zalnotra.msg.ui.UiResources.Id;
import com.zalnotra.msg.ui.UiResources.Layout2;
import com.zalnotra.msg.ui.component.quickreplypanel.model.QuickReplyItem;
import com.zalnotra.msg.ui.component.quickreplypanel.presenter.QuickReplyPresenter;
import com.zalnotra.msg.ui.util.ConfigUtil;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyPanel extends LinearLayout implements QuickReplyInterface.IQuickReplyView {

    public static final String EVENT_QUICK_REPLY_BTN_DEFAULT = "event_quick_reply_btn_default";
    public static final String EVENT_QUICK_REPLY_RESP_DATA = "event_quick_reply_resp_data";
    public static final String TAG = "QuickReplyPanel";

    private Context mContext;
    /**
     * The same list object the adapter displays; it is refilled in place and never replaced.
     */
    private List<QuickReplyItem> mReplyInfos;
    private RecyclerView mRecyclerView;
    private QuickReplyAdapter mAdapter;
    private QuickReplyInterface.IQuickReplyPresener mQuickReplyPresenter;
    private IEventDispatch mDispatchParent;
    public EventListener mEventListener;
    private String mAccountId;
    private LinearLayout mQuickReplyRoot;

    public QuickReplyPanel(Context context){
        this(context,null);
    }

    public QuickReplyPanel(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public QuickReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }

    private void initWholeView(Context context){
        // With the flag off the panel stays an empty LinearLayout.
        if (!ConfigUtil.isConfigParamEnabled("config_param_key_quick_reply_open")) {
            return;
        }
        LayoutInflater.from(context).inflate(Layout2.msg_opensdk_quickreply_panel,this);
        mContext = context;
        // The adapter must exist before initFindView sets it on the RecyclerView, and getData goes
        // last because refreshListView, once called, needs mQuickReplyRoot and mAdapter.
        initData();
        initFindView();        
        // This runs inside the constructor, before setAccountId can be called, so the account id
        // matters only for later taps.
        getData();
    }

    private void initData(){

        mReplyInfos = new ArrayList<>();
        mAdapter = new QuickReplyAdapter(mContext,mReplyInfos);
        mQuickReplyPresenter = new QuickReplyPresenter(mContext);
        mQuickReplyPresenter.setView(this);
    }

    private void initFindView(){
        mQuickReplyRoot = (LinearLayout) findViewById(Id.layout_quickreply_root);
        mRecyclerView = (RecyclerView) findViewById(Id.recyclerView_quickreply);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(layoutManager);

        int quickReplyPadding = getResources().getDimensionPixelOffset( Dimen.quick_reyple_padding);
        QuickReplyItemDecoration quickReplyItemDecoration = new QuickReplyItemDecoration(quickReplyPadding);
        mRecyclerView.addItemDecoration(quickReplyItemDecoration);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnQuickReplyClickListener(new QuickReplyAdapter.OnQuickReplyClicked() {
            @Override
            public void onReplyBtnClicked(QuickReplyItem replyItem) {
                // Items with null or empty text are ignored: no presenter call and no event.
                if(replyItem==null || TextUtils.isEmpty(replyItem.getTxt())){
                    return;
                }
                // The presenter is told first, then the same item is raised as an event.
                if(mQuickReplyPresenter!=null){
                    mQuickReplyPresenter.remoteOnQuickReplyClicked(replyItem, mAccountId);
                }
                Event<QuickReplyItem> event = new Event<>(EVENT_QUICK_REPLY_BTN_DEFAULT);
                event.arg0 = replyItem;
                dispatch(event);
            }
        });
    }

    public void setAccountId(String accountId){
        this.mAccountId = accountId;
    }

    @Override
    public void refreshListView(List<QuickReplyItem> quickReplyItemList) {

        // A null list hides the bar; an empty list keeps it visible with no items and still
        // dispatches the event.
        if(quickReplyItemList != null){
            mQuickReplyRoot.setVisibility(VISIBLE);
            // Clearing and refilling in place keeps the adapter's reference valid.
            mReplyInfos.clear();
            mReplyInfos.addAll(quickReplyItemList);
            mAdapter.notifyDataSetChanged();

            Event<List<QuickReplyItem>> event = new Event<>(EVENT_QUICK_REPLY_RESP_DATA);
            event.arg0 = quickReplyItemList;
            dispatch(event);
        }else{
            mQuickReplyRoot.setVisibility(GONE);
        }
    }

    private void getData(){
        if(mQuickReplyPresenter!=null){
            this.mQuickReplyPresenter.remoteGetDatas();
        }
    }

    @Override
    public void setDispatchParent(IEventDispatch parent) {
        mDispatchParent = parent;
    }

    @Override
    public IEventDispatch getDispatchParent() {
        return mDispatchParent;
    }

    @Override
    public boolean dispatch(Event<?> event) {
        // Each event is marked with this panel as its source; a parent dispatcher takes precedence
        // over mEventListener, and with neither set the event is dropped and false is returned.
        event.source = TAG;
        if (mDispatchParent == null) {
            if (mEventListener == null) {
                return false;
            }
            mEventListener.onEvent(event);
            return true;
        }
        return mDispatchParent.dispatch(event);

    }

    @Override
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }
}
