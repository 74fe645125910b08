/*
 * Coordinates three models for one dashboard view: the chart series, the metrics grid and the
 * today figures. It turns their results into view updates posted through AppContext.post. An
 * atomic counter is reset to three on each full load and lowered as each model answers.
 * notifyIfDone calls onFinishNetJob once it reaches zero or below. Grid results are padded to a
 * multiple of three before they reach the view.
 */
package com.sc.lazada.component.dashboard2;

import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.component.dashboard2.sub.DataSection;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DashboardPresenter implements IPresenter, IDashCallback {

    private DashboardModel dashboardModel;
    private DashboardGridModel gridModel;
    private TodayRevenueModel todayModel;
    private IDashboardView2 view;
    /**
     * Counts the loads still outstanding in the current round. It is atomic because the callbacks
     * can decrement it from different threads.
     */
    private AtomicInteger pendingJobs = new AtomicInteger(3);



    public DashboardPresenter(IDashboardView2 iv) {
        view = iv;
        dashboardModel = new DashboardModel(this);
        gridModel = new DashboardGridModel(this);
        todayModel = new TodayRevenueModel(this);
    }

    @Override
    public void loadData(int type) {
        // Reset before starting the loads, so answers from an earlier round cannot end this one
        // early.
        pendingJobs.set(3);
        dashboardModel.loadData(type);
        gridModel.loadData(type,"");
        todayModel.loadData(type);
    }

    public void loadGrid(String[] params) {
        // Loads the grid alone with type 16 and does not reset the counter. The params argument is
        // not used.
        gridModel.loadData(16,"");
    }

    @Override
    public void onGridDataCallback(boolean success,final Object data) {
        if(view != null){
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        // A failed load gives null, which fails this check, so the view is not
                        // updated but the counter still goes down.
                        if(data instanceof List){
                            List list = (List)data;
                            // Appends an item built with (true, false) and then pads with items
                            // built with (false, true) until the size is a multiple of three.
                            // Example: 6 items plus this one make 7, and 7 % 3 = 1, so two padding
                            // items bring the total to 9.
                            list.add(new DataSection.DataItem(true,false));
                            int size = list.size()%3;
                            if(size == 1){
                                list.add(new DataSection.DataItem(false,true));
                                list.add(new DataSection.DataItem(false,true));
                            }
                            if(size == 2){
                                list.add(new DataSection.DataItem(false,true));
                            }
                            view.refreshGrid(data);
                        }
                        pendingJobs.decrementAndGet();
                        notifyIfDone();
                    }
                }
            });
        }
    }

    @Override
    public void onDashboardDataCallback(final Object data) {
        if(view != null){
            // The counter drops here, before posting, while the other two callbacks lower it
            // inside their posted runnables.
            pendingJobs.decrementAndGet();
            if(data instanceof HashMap){
                HashMap map = (HashMap)data;
                final StringBuilder time = new StringBuilder();
                final StringBuilder value = new StringBuilder();
                final int size = map.size();
                // Entries are looked up by the string keys "1" to "size" in order. Each one adds
                // its time to one comma-separated string and "key:value" to another. Example: two
                // entries give "t1,t2" and "k1:v1,k2:v2".
                for(int i=1;i<=size;i++){
                    DashboardItem item = (DashboardItem)map.get(String.valueOf(i));
                    if(item == null){
                        continue;
                    }
                    time.append(item.time);
                    value.append(item.key).append(":").append(item.value);
                    if(size != i){
                        time.append(",");
                        value.append(",");
                    }
                }
                // The caller's map is emptied once both strings are built.
                map.clear();
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        if(view != null) {
                            view.refreshDashboard(value.toString(), time.toString());
                            notifyIfDone();
                        }
                    }
                });
            }else{
                // When the data is not a map, only a completion check runs and the chart is left
                // as it was.
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyIfDone();
                    }
                });
            }
        }
    }

    @Override
    public void onTodayDataCallback(final TodayRevenueData data) {
        if(view != null){
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    if(view != null) {
                        view.refreshTodayView(data);
                        pendingJobs.decrementAndGet();
                        notifyIfDone();
                    }
                }
            });
        }
    }

    /**
     * Fires whenever the counter is at or below zero, so a later grid-only load can finish the
     * round again.
     */
    private void notifyIfDone(){
        if(pendingJobs.get() <= 0 && view != null){
            view.onFinishNetJob();
        }
    }


    public void setGridApi(String api) {
        gridModel.setApi(api);
    }

    public void setDashboardApi(String api) {
        dashboardModel.setApi(api);
    }

    public void setTodayApi(String api) {
        todayModel.setApi(api);
    }


}
