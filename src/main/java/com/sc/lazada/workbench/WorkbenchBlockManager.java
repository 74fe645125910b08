package com.sc.lazada.workbench;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.sc.lazada.common.ui.view.recycler.IBlockRefresh;
import com.sc.lazada.common.ui.view.recycler.IBlockRemove;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.OnNetJobFinish;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentClickListener;
import com.sc.lazada.component.TrackingConstants;
import com.sc.lazada.component.WorkbenchManager;
import com.sc.lazada.component.WorkbenchConfig;
import com.sc.lazada.component.banner.BannerBlock;
import com.sc.lazada.component.banner.IHumanView;
import com.sc.lazada.component.campaigns.CampaignsBlock;
import com.sc.lazada.component.dashboard.common.DashboardCommonView;
import com.sc.lazada.component.dashboard2.DashboardBlock;
import com.sc.lazada.component.dinamicx.DinamicXInitializer;
import com.sc.lazada.component.dinamicx.ETicketBlock;
import com.sc.lazada.component.grid.GridBlock;
import com.sc.lazada.component.orderwidget.OrderWidgetView;
import com.sc.lazada.component.todo.TodoBlock;
import com.sc.lazada.component.todo.TodoDashboardBlock;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.workbench.main.IWorkbenchCallback;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.notification.c_2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Block 容器
 */
public class WorkbenchBlockManager implements IBlockRefresh, IBlockRemove, OnNetJobFinish {

    /**
     * Kept as a field so that onDestroy can unregister the same instance that init registered.
     */
    private ILocalEventCallback customUiCallback;

    /**
     * Positions in this list are the indices stored in removedBlockIndexes, so replacing the list
     * must also clear that set, as applyBlockNames does.
     */
    private List<RecyclerBlock> blocks = new ArrayList<>();
    private RecyclerBlock pinnedBlock; // 固定在上方的 block，和其他 block 区别开
    private RecyclerBlock todoBlock; // todo block

    /**
     * 被移除的 block 下标
     */
    private List<Integer> removedBlockIndexes = new ArrayList<>();

    private Context mContext;
    private RecyclerView blockRecyclerView;
    /**
     * Replaced by a fresh adapter in attachToView and again whenever applyBlockNames rebuilds the
     * list with a RecyclerView attached.
     */
    private WorkbenchListViewAdapter blockAdapter;
    private IRecyclerItemCallback itemCallback;

    private IWorkbenchCallback workbenchCallback;

    // 尚未完成任务的 block 数量
    private volatile int pendingJobCount;

    /**
     * Names of the blocks counted as exposed in the current timing window; they are reported by
     * uploadExposureEvent.
     */
    private ArrayList<String> exposedBlockNames = new ArrayList<>(); //上报的模块名称
    /**
     * Zero means no timing window is open, and uploadExposureEvent then reports nothing.
     */
    private long mBeginShowTime = 0; //模块展示时间
    /**
     * Cleared while the screen is hidden, so that finishOneJob does not open a timing window the
     * user cannot see.
     */
    private boolean isShowing = true;

    private DinamicXEngineRouter dinamicXEngineRouter;

    /**
     * Only names listed here can be turned into blocks; createBlock returns null for any other
     * configured name.
     */
    private Map<String, Class<? extends RecyclerBlock>> blockClassMap = new HashMap<>();

    /**
     * Registers an event-bus callback through init, so each instance needs a matching onDestroy.
     */
    public WorkbenchBlockManager(Context context, IWorkbenchCallback callback,
                                 IRecyclerItemCallback recyclerItemCallback) {
        blockClassMap.put("tools", GridBlock.class); //更多工具
        blockClassMap.put("data_dashboard", DashboardBlock.class); //数据大盘
        blockClassMap.put("todo_dashboard", TodoDashboardBlock.class); //待办事项
        blockClassMap.put("campaigns", CampaignsBlock.class); //营销活动
        blockClassMap.put("banner", BannerBlock.class); //活动入口
        blockClassMap.put("order_widget", OrderWidgetView.class); //订单组件
        blockClassMap.put("eticket", ETicketBlock.class); //水富卡

        workbenchCallback = callback;
        mContext = context;
        itemCallback = recyclerItemCallback;
        init();
    }

    /**
     * DinamicX引擎路由
     */
    private void initDinamicX() {

        // Makes the method idempotent: every ETicketBlock shares one engine router, whether it
        // comes from createBlock or attachToView.
        if (dinamicXEngineRouter != null) {
            return;
        }

        //1.初始化
        DinamicXInitializer.init();

        //2.创建引擎，绑定biz名
        DXEngineConfig config = new DXEngineConfig.a_2("lazada_seller")
            .jY(2)
            .SX();
        dinamicXEngineRouter = new DinamicXEngineRouter(config);

        //通知接口
        dinamicXEngineRouter.a(notification -> onEngineNotification(notification));
    }

    /**
     * 模板更新信息回调
     */
    private void onEngineNotification(c_2 notification) {
        // Any non-null template notification redraws the whole list, not just the eticket block.
        if (notification != null) {
            //主页面recyclerview更新
            if (blockAdapter != null) {
                blockAdapter.notifyDataSetChanged();
            }
        }
    }

    private RecyclerBlock createBlock(String name) {
        // Unknown names yield null, and applyBlockNames skips them.
        if (!blockClassMap.containsKey(name)) {
            return null;
        }
        Class<? extends RecyclerBlock> blockCls = getBlockClass(name);
        // Looks in the current blocks list, so applyBlockNames reuses a block, its view and its
        // state across reconfigurations instead of recreating it.
        RecyclerBlock existBlock = findExistingBlock(blockCls);
        if (null != existBlock) {
            return existBlock;
        }
        //补充没有写的情况
        try {
            // Each block class needs a public constructor taking exactly (Context,
            // IRecyclerItemCallback, OnBlockClickListener). Otherwise getConstructor throws, the
            // exception is caught below, and the block is left out.
            Constructor constructor = blockCls.getConstructor(
                new Class[]{Context.class, IRecyclerItemCallback.class, OnBlockClickListener.class});
            ComponentClickListener clickListener = new ComponentClickListener(mContext, itemCallback);
            RecyclerBlock block = (RecyclerBlock) constructor.newInstance(mContext, itemCallback, clickListener);
            // Wires this manager in as the job, refresh and remove listener, which finishOneJob,
            // updateView, removeView and addView depend on.
            block.setJobFinishListener(this);
            block.setBlockRefresher(this);
            block.setBlockRemover(this);

            //水富卡添加engineRouter
            if (block instanceof ETicketBlock) {
                //水富卡动态化
                initDinamicX();
                ((ETicketBlock) block).setEngineRouter(dinamicXEngineRouter);
            }

            // Before attachToView there is no parent yet, and attachToView creates the views
            // itself.
            if (null != blockRecyclerView) {
                block.onCreateView(LayoutInflater.from(mContext), blockRecyclerView);
            }

            return block;
        } catch (Exception e) {
            // Any reflection failure or exception thrown by the constructor ends here, and the
            // method returns null.
            e.printStackTrace();
        }

        return null;
    }

    private Class<? extends RecyclerBlock> getBlockClass(String name) {
        return blockClassMap.get(name);
    }

    private RecyclerBlock findExistingBlock(Class<? extends RecyclerBlock> blockCls) {
        if (blocks == null || blocks.isEmpty()) {
            return null;
        }

        for (RecyclerBlock block : blocks) {
            // Matches when blockCls is the block's own class or a subclass of it, and returns the
            // first such block.
            if (block.getClass().isAssignableFrom(blockCls))
                return block;
        }
        return null;
    }

    private void init() {
        customUiCallback = new ILocalEventCallback() {
            @Override
            public void onEvent(LocalMessage message) {
                if (message == null) {
                    return;
                }
                // Type 13 only reloads the blocks; types 12 and 14 first rebuild the list from the
                // current config, so that newly created blocks also load.
                switch (message.getType()) {
                    case 13:
                        LazadaLog.d("MainActivityyy", "refresh1");
                        refresh();
                        break;
                    case 12:
                    case 14:
                        LazadaLog.d("MainActivityyy", "refresh2");
                        WorkbenchConfig config = WorkbenchManager.getInstance().getConfig();
                        if (config != null) {
                            applyBlockNames(config.getNameList());
                        }
                        refresh();
                        break;
                }
            }

            @Override
            public String getEventType() {
                // The bus keys callbacks by this type and unregisters by it, so each manager uses
                // its own: a restarted main screen is created before the old one is destroyed.
                return "workbench_blocks" + System.identityHashCode(this);
            }
        };
        // From here until onDestroy, bus messages arrive at this instance.
        LocalEventBus.getInstance().register(customUiCallback);
        // Declares the measure and dimension schema for the home_exposure metric;
        // uploadExposureEvent commits values of this shape.
        DimensionSet dimensions = DimensionSet.create().addDimension("module_name");
        AppMonitor.register("Page_homepage", "home_exposure", MeasureSet.create().addMeasure("show_time"), dimensions);
    }

    public void setBlocks(List<RecyclerBlock> blocks) {
        // The caller's list is stored by reference, so removing the pinned block below also
        // changes the list the caller holds.
        this.blocks = blocks;

        if (this.blocks == null) {
            return;
        }

        for (RecyclerBlock block : blocks) {
            if (block instanceof TodoBlock) {
                pinnedBlock = block;
            }
            if (block instanceof TodoDashboardBlock) {
                todoBlock = block;
            }
            block.setJobFinishListener(this);
            block.setBlockRefresher(this);
            block.setBlockRemover(this);
        }

        // The pinned block is removed from the list, so attachToView gives it its own view above
        // the RecyclerView and adapter positions only cover the other blocks.
        if (pinnedBlock != null) {
            this.blocks.remove(pinnedBlock);
        }

        // If a config exists, it replaces the list just set with one built from configured names,
        // reusing the given blocks by class.
        WorkbenchConfig config = WorkbenchManager.getInstance().getConfig();
        if (config != null) {
            applyBlockNames(config.getNameList());
        }
    }

    public void applyBlockNames(List<WorkbenchConfig.HomeItem> nameList) {
        // A null or empty name list leaves the current blocks and views unchanged.
        if (nameList == null || nameList.isEmpty()) {
            return;
        }
        List<RecyclerBlock> tempList = new ArrayList<>(nameList.size());
        for (WorkbenchConfig.HomeItem item : nameList) {
            // The order follows the config. Names that are unknown or fail to construct are
            // skipped, so positions in tempList can differ from positions in nameList.
            RecyclerBlock block = createBlock(item.name);
            if (block != null) {
                block.setFullScreen(item.fullScreen);
                tempList.add(block);
            }
        }

        blocks = tempList;
        // Old removed indices refer to the previous list and would hide the wrong blocks, so the
        // set is cleared.
        removedBlockIndexes.clear();
        todoBlock = null;
        for (RecyclerBlock block : blocks) {
            if (block instanceof TodoDashboardBlock) {
                todoBlock = block;
            }
        }

        if (null == blockRecyclerView) {
            return;
        }
        // Without an attached RecyclerView the method returns above, and attachToView creates the
        // views later.
        blockAdapter = new WorkbenchListViewAdapter();

        int count = blocks.size();
        List<View> itemViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecyclerBlock block = blocks.get(i);
            View rootView = block.getRootView();
            // A View can have only one parent, so a reused block's root view is detached from the
            // old adapter's item before it is handed to the new one.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            rootView.setFocusable(false);
            itemViews.add(rootView);
        }
        blockAdapter.setViews(itemViews);
        blockRecyclerView.setAdapter(blockAdapter);
    }

    public void attachToView(LayoutInflater inflater, View rootView) {
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(WorkbenchResources.id.layout_container);
        // The pinned block's view goes in at index 0 of the container, outside the RecyclerView,
        // and only if onCreateView returned a view that has no parent yet.
        if (null != pinnedBlock) {
            View view = pinnedBlock.onCreateView(inflater, viewGroup);
            if (null == view.getParent()) {
                viewGroup.addView(view, 0);
            }
        }
        blockRecyclerView = (RecyclerView) viewGroup.findViewById(WorkbenchResources.id.workbench_parent);
        blockRecyclerView.setFocusable(false);
        blockRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        blockAdapter = new WorkbenchListViewAdapter();
        blockRecyclerView.setAdapter(blockAdapter);
        blockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure timing changes only when scrolling stops: first the previous window is
                // reported, then a new one starts with the blocks now visible.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                uploadExposureEvent();
                updateVisibleBlocks();
            }
        });

        // Each block's view is created here, in list order, and appended as one adapter item.
        int count = blocks.size();
        for (int i = 0; i < count; i++) {
            RecyclerBlock block = blocks.get(i);

            //水富卡添加engineRouter
            if (block instanceof ETicketBlock) {
                //水富卡动态化
                initDinamicX();
                ((ETicketBlock) block).setEngineRouter(dinamicXEngineRouter);
            }

            View view = block.onCreateView(inflater, blockRecyclerView);
            block.ensureRootViewTag();
            view.setFocusable(false);
            blockAdapter.addView(view);
        }

        // One pending job per listed block, counted down by finishOneJob. The pinned block is not
        // counted.
        pendingJobCount = blocks.size();
    }

    private void updateVisibleBlocks() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) blockRecyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // Opens a new timing window and replaces the exposed names, whether or not any block
        // qualifies.
        mBeginShowTime = System.currentTimeMillis();
        exposedBlockNames.clear();
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            // Items that are not laid out, or that are 10 px tall or less, are never counted as
            // exposed.
            if (layoutManager.findViewByPosition(i) == null || layoutManager.findViewByPosition(i).getHeight() <= 10) {
                continue;
            }
            //选取可视部分超过80%的模块
            int blockViewTop = layoutManager.findViewByPosition(i).getTop();
            int blockViewBottom = layoutManager.findViewByPosition(i).getBottom();
            int blockViewHeight = layoutManager.findViewByPosition(i).getHeight();

            // A block counts as exposed when at least 80% of its height is inside the list.
            // Example: list height 1000, block top -100, bottom 400, height 500. Then
            // -100 + 100 = 0 >= 0 and 400 - 100 = 300 <= 1000, so it is counted. A top of -101
            // would drop it.
            if (blockViewTop + blockViewHeight * 0.2 >= 0 &&
                blockViewBottom - blockViewHeight * 0.2 <= blockRecyclerView.getHeight()) {
                // The adapter position is mapped to its block, skipping removed blocks.
                RecyclerBlock shownBlock = getShownBlock(i);
                if (shownBlock != null) {
                    exposedBlockNames.add(shownBlock.getBlockeName());
                    LazadaLog.d("Recyclerposition", "View Name:" + shownBlock.getBlockeName());
                }
            }
        }
    }

    private RecyclerBlock getShownBlock(int position) {
        // Maps an adapter position to a block by counting only blocks not marked removed. Example:
        // blocks [A, B, C] with index 1 removed; position 1 skips B and returns C. A position past
        // the end returns null.
        for (int i = 0, shown = 0; i < blocks.size(); i++) {
            if (removedBlockIndexes.contains(i)) {
                continue;
            }
            if (shown++ == position) {
                return blocks.get(i);
            }
        }
        return null;
    }

    private void uploadExposureEvent() {
        long end = System.currentTimeMillis();
        long showTime = (end - mBeginShowTime);
        // Reports nothing if no window is open or no time has passed.
        if (mBeginShowTime == 0 || showTime <= 0) {
            return;
        }
        //上报
        for (int index = 0; index < exposedBlockNames.size(); index++) {
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue("module_name", exposedBlockNames.get(index));
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("show_time", showTime);
            LazadaLog.d("Recyclerposition", "Upload:" + dimensions);
            AppMonitor.Stat.commit(TrackingConstants.pageNameHomepage, "home_exposure", dimensions, measureValueSet);
        }
        // Closing the window means a later pause or hide cannot report the same period twice.
        mBeginShowTime = 0;
    }

    /**
     * Hiding closes and reports the current window; showing opens a new one from the current
     * scroll position.
     */
    public void onHiddenChanged(boolean hidden) {
        LazadaLog.d("Recyclerposition", "onHiddenChanged:" + hidden);
        if (hidden) {
            isShowing = false;
            uploadExposureEvent();
        } else {
            isShowing = true;
            updateVisibleBlocks();
        }
    }

    /**
     * Forwards lifecycle code 1 to the listed blocks first, then to the pinned block; onPause,
     * onStop and onDestroy follow the same order with their own codes.
     */
    public void onResume() {
        for (int i = 0, len = blocks.size(); i < len; i++) {
            RecyclerBlock block = blocks.get(i);
            block.dispatchLifeCirclesEvent(1);
        }
        if (null != pinnedBlock) {
            pinnedBlock.dispatchLifeCirclesEvent(1);
        }
    }

    public void refresh() {
        refresh(17);
    }

    public void refresh(int flag) {
        // The counter is reset before the blocks reload, so the replies from this refresh are
        // counted against the new total.
        pendingJobCount = blocks.size();

        for (RecyclerBlock block : blocks) {
            block.refresh(flag);
        }
        if (null != pinnedBlock) {
            pinnedBlock.refresh(flag);
        }
    }

    @Override
    public void updateView() {
        // Runs when a block asks for a refresh; only blocks implementing IHumanView recompute
        // their height. The pinned block is not included.
        int count = blocks.size();
        for (int i = 0; i < count; i++) {
            RecyclerBlock block = blocks.get(i);
            if (block instanceof IHumanView) {
                ((IHumanView) block).updateHeight();
            }
        }
    }

    /**
     * Reloads only the pinned block, with flag 16 instead of the default 17, and leaves
     * pendingJobCount unchanged.
     */
    public void refreshPinnedBlock() {
        if (pinnedBlock != null) {
            pinnedBlock.refresh(16);
        }
    }

    public void filterTodoBlock(String condition) {
        if (null == todoBlock) {
            return;
        }
        todoBlock.onTextEvent(condition);
    }

    public void updateDashboardData(String[] dates) {
        int count = blocks.size();
        for (int i = 0; i < count; i++) {
            // Only the first matching block receives the dates.
            if (blocks.get(i) instanceof DashboardBlock
                || blocks.get(i) instanceof DashboardCommonView) {
                ((DashboardBlock) blocks.get(i)).loadGrid(dates);
                break;
            }
        }
    }

    @Override
    public void finishOneJob() {
        pendingJobCount--;
        // Once the counter reaches zero or below, each further call repeats the redraw, the
        // callback and the scroll. Nothing happens at all without a workbench callback.
        if (pendingJobCount <= 0 && workbenchCallback != null) {
            if (blockAdapter != null) {
                blockAdapter.notifyDataSetChanged();
            }
            workbenchCallback.onFinishAllNetjob();
            if (blockRecyclerView != null) {
                // Opens a timing window only if the screen is showing and none is already open, so
                // the first load after showing gets measured.
                if (isShowing && mBeginShowTime == 0) {
                    updateVisibleBlocks();
                }
                blockRecyclerView.scrollToPosition(0);
            }
        }
    }

    public void invalidate(int blockIdx) {
        blocks.size();
    }

    public void onPause() {
        for (int i = 0, len = blocks.size(); i < len; i++) {
            RecyclerBlock block = blocks.get(i);
            block.dispatchLifeCirclesEvent(2);
        }
        if (null != pinnedBlock) {
            pinnedBlock.dispatchLifeCirclesEvent(2);
        }
        LazadaLog.d("Recyclerposition", "onPause");
        // Pausing reports the current timing window and closes it.
        uploadExposureEvent();
    }

    public void onStop() {
        for (int i = 0, len = blocks.size(); i < len; i++) {
            RecyclerBlock block = blocks.get(i);
            block.dispatchLifeCirclesEvent(4);
        }
        if (null != pinnedBlock) {
            pinnedBlock.dispatchLifeCirclesEvent(4);
        }
    }

    public void onDestroy() {
        for (int i = 0, len = blocks.size(); i < len; i++) {
            RecyclerBlock block = blocks.get(i);
            block.dispatchLifeCirclesEvent(3);
        }
        if (null != pinnedBlock) {
            pinnedBlock.dispatchLifeCirclesEvent(3);
        }

        if (blockRecyclerView != null) {
            if (null != blockAdapter) {
                blockAdapter.cleanAllView();
            }
        }
        // After this, bus messages no longer reach this manager.
        LocalEventBus.getInstance().unregister(customUiCallback);
    }

    @Override
    public void removeView(final RecyclerBlock block) {
        // Posted to the RecyclerView's message queue, so the list and the adapter change together
        // on the thread that owns the view.
        blockRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final int blockIdx = blocks.indexOf(block);
                // A second removal of the same block does nothing.
                if (removedBlockIndexes.contains(blockIdx)) {
                    return;
                }
                removedBlockIndexes.add(blockIdx);
                refreshBlockViews();

                LazadaLog.d("Workbench", "remove mBlocks:" + blockIdx);
            }
        });
    }

    /**
     * Rebuilds the adapter from every block's root view, then drops the views whose index is in
     * removedBlockIndexes, so the adapter positions match getShownBlock.
     */
    private void refreshBlockViews() {
        int count = blocks.size();
        List<View> itemViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecyclerBlock block = blocks.get(i);
            View rootView = block.getRootView();
            rootView.setFocusable(false);
            itemViews.add(rootView);
        }

        Iterator<View> viewIt = itemViews.iterator();
        for (int i = 0; viewIt.hasNext(); i++) {
            viewIt.next();
            // i counts positions in blocks, and it stays aligned because each block adds exactly
            // one view above.
            if (removedBlockIndexes.contains(i)) {
                viewIt.remove();
            }
        }

        blockAdapter.setViews(itemViews);
    }

    @Override
    public void addView(final RecyclerBlock block) {
        blockRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final int blockIdx = blocks.indexOf(block);

                // Only a block that was removed earlier can be added back; for any other block
                // nothing happens.
                if (!removedBlockIndexes.contains(blockIdx)) {
                    return;
                }
                // Boxed, so that List.remove removes the stored value rather than the element at
                // that position.
                removedBlockIndexes.remove(Integer.valueOf(blockIdx));
                refreshBlockViews();

                LazadaLog.d("Workbench", "addView mBlocks:" + blockIdx);
            }
        });
    }
}
