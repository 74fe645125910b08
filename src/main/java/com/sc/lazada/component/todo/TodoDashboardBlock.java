package com.sc.lazada.component.todo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.todo.adapter.ToDoItemAdapter;
import com.sc.lazada.component.view.RoundProgressBar;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

import java.util.List;

public class TodoDashboardBlock extends RecyclerBlock implements ITodoView {

    private String TAG = "TodoDashBoardBlock";
    /**
     * Server title, or, when the server sends none, the lazada_todo_list string followed by a
     * (done/total) counter; onTextEvent rebuilds its counter from this text.
     */
    private String title;
    private TextView progressText;
    private RoundProgressBar progressBar;
    private ListView listView;
    private Button continueButton;
    /**
     * Placeholder for the dashboard layout; initView inflates it once, and dashboardView then
     * holds the inflated result for the rest of the block's life.
     */
    private ViewStub stubView;
    private RelativeLayout dashboardView;
    /**
     * Created with the block itself, so it already exists before onCreateView; refresh and
     * onTextEvent both work through it.
     */
    private TodoPresenter presenter = new TodoPresenter(this);
    private ToDoItemAdapter adapter;
    private Context context;
    private RelativeLayout todoListLayout;
    private LinearLayout pcHintLayout;
    private RelativeLayout progressLayout;
    private ImageView pcTaskIcon;


    public TodoDashboardBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener clickListener) {
        super(context, callback, clickListener);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root) {
        mRootView = layoutInflater.inflate(ComponentResources.LayoutRes2.block_dashboard_todo, root, false);
        stubView = (ViewStub) mRootView.findViewById(ComponentResources.IdRes2.view_stub);
        ensureRootViewTag();
        // The adapter is made here, so onTextEvent's null check fails only before the view is
        // created; it becomes the list's adapter on each response.
        adapter = new ToDoItemAdapter(context);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Uses the same SkinCode key that initView binds the observer under.
        SkinManager.getInstance().unbindObserver(SkinCode.TODO_DASHBOARD);
    }

    @Override
    public void refresh(int type) {
        // Loading is left to the presenter; this block only reacts to the ITodoView callbacks it
        // implements.
        presenter.loadData(type);
    }

    @Override
    public void onTextEvent(String type) {
        LazadaLog.debug(TAG, "onComplete id:" + type);
        // Nothing to update until a response has filled the adapter and inflated the dashboard.
        if (adapter == null || adapter.getCount() <= 0 || dashboardView == null) {
            return;
        }

        // Marks every entry whose type equals the event type as completed, so several can match,
        // and counts each non-null entry still open, whether displayed or not.
        int totalSize = presenter.getData().size();
        int unDoCount = 0;
        for (int i = 0; i < totalSize; i++) {
            TodoEntity entity = presenter.getData().get(i);
            if (entity == null) {
                continue;
            }
            if (TextUtils.equals(type, entity.type)) {
                entity.completed = true;
            }
            if (!entity.completed) {
                unDoCount++;
            }
        }
        // Strips a trailing counter such as "(1/3)", as built in onResponseSuccess, if the title
        // has one. A title without a counter is kept whole.
        String prefix = title.replaceFirst("\\(\\d+/\\d+\\)$", "");
        // Example: 3 entries with one still open gives completeSize 2, text "(2/3)" and progress
        // (int)(2/3f*100) = 66; only all entries done reaches 100, which hides the continue button
        // and the ring's small circle.
        int completeSize = totalSize - unDoCount;
        progressText.setText(prefix + "(" + completeSize + "/" + totalSize + ")");

        final int progress = (int) (completeSize / (float) totalSize * 100);
        progressBar.setCurrentProgress(progress);
        if (progress == 100){
            progressBar.setSmallCircleEnable(false);
            continueButton.setVisibility(View.GONE);
        }else {
            progressBar.setSmallCircleEnable(true);
            continueButton.setVisibility(View.VISIBLE);
        }
        // Points the adapter at the presenter's list, which now carries the new completed flags.
        adapter.setData(presenter.getData());
        // Runs after 1000 ms with the progress captured above, whether or not everything is done.
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                new TodoCompleteDialog(context,progress).show();
            }
        }, 1000);

    }

    @Override
    public void onFinishNetJob() {
        // Tells the page's job counter this block's request has ended, if a listener is attached.
        if (jobFinishListener != null) jobFinishListener.finishOneJob();
    }

    @Override
    public void onResponseSuccess(TodoData data) {
        List<TodoEntity> entities = data.getTodoEntities();
        // No entries at all removes the card and leaves title and views untouched.
        if (entities == null || entities.size() == 0) {
            if (blockRemover != null) blockRemover.removeView(TodoDashboardBlock.this);
            return;
        }
        title = data.getTitle();
        int totalSize = entities.size();
        int undoSize = 0;
        // undoSize counts only entries that are displayed and not completed, and stays 0 when
        // display is off; any path ending with undoSize 0 removes the card below.
        if (data.isDisplay()) {
            for (int i = 0; i < totalSize; i++) {
                TodoEntity entity = entities.get(i);
                if (entity == null) continue;
                if (!entity.completed && entity.displayed) {
                    undoSize++;
                }
            }
        }
        // At least one entry is pending here, so progress is always below 100 in this branch.
        if (undoSize != 0) {
            // A server title is shown as is. Example of the built title: 3 entries with 1 pending
            // gives the string plus "(2/3)".
            if (TextUtils.isEmpty(title)) {
                title = context.getString(ComponentResources.StringRes.lazada_todo_list) + "(" + (totalSize - undoSize) + "/" + totalSize + ")";
            }
            // Must run before any view field below is touched, since those fields are only found
            // after the stub is inflated.
            initView();
            if (blockRemover != null) blockRemover.addView(TodoDashboardBlock.this);
            progressText.setText(title);
            // Only the first entry's support flag chooses between the progress area and the PC
            // hint.
            if(entities.get(0).support){
                progressLayout.setVisibility(View.VISIBLE);
                pcHintLayout.setVisibility(View.GONE);
            }else{
                progressLayout.setVisibility(View.GONE);
                pcHintLayout.setVisibility(View.VISIBLE);
            }
            // Exactly four entries get a 298dp list area; every other count, more than four
            // included, gets 233dp.
            if (entities.size() == 4) {
                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) todoListLayout.getLayoutParams();
                lParams.height = DisplayUtils.dp2px(298);
                todoListLayout.setLayoutParams(lParams);
            } else {
                LinearLayout.LayoutParams layoutSecond = (LinearLayout.LayoutParams) todoListLayout.getLayoutParams();
                layoutSecond.height = DisplayUtils.dp2px(233);
                todoListLayout.setLayoutParams(layoutSecond);
                // one item falls through so both default entries get added
                switch (entities.size()) {
                    case 1:
                        TodoEntity entitys = new TodoEntity();
                        entitys.support = false;
                        entitys.completed = true;
                        entitys.title = context.getResources().getString(ComponentResources.StringRes.lazada_todo_default_fist_title);
                        entitys.description = context.getResources().getString(ComponentResources.StringRes.lazada_todo_default_fist_des);
                        entities.add(0, entitys);
                    case 2:
                        TodoEntity entity = new TodoEntity();
                        entity.support = false;
                        entity.completed = false;
                        entity.title = context.getResources().getString(ComponentResources.StringRes.lazada_todo_default_second_title);
                        entity.description = context.getResources().getString(ComponentResources.StringRes.lazada_todo_default_second_des);
                        // One input entry is [default first, entry] by now and two entries are [a,
                        // b]; index 2 is the end in both, giving [default first, entry, default
                        // second] and [a, b, default second]. Three entries get no defaults.
                        entities.add(2, entity);
                }
            }
            // Uses totalSize from before padding, so default entries never count. Example: 3
            // entries with 1 pending gives 66 and shows the small circle; 0, when nothing counted
            // is done, hides it.
            int progress = (int) ((totalSize - undoSize) / (float) totalSize * 100);
            progressBar.setCurrentProgress(progress);
            if (progress == 0 || progress == 100) {
                progressBar.setSmallCircleEnable(false);
            } else {
                progressBar.setSmallCircleEnable(true);
            }
            // A new click listener replaces the previous one on each response and reads rows from
            // the adapter, padded defaults included.
            listView.setAdapter(adapter);
            adapter.setData(entities);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TodoEntity entity = (TodoEntity) adapter.getItem(position);
                    // Completed entries and those with clickable 0 do nothing; both padded
                    // defaults fall here, the first as completed and the second with clickable
                    // left at 0.
                    if (entity == null || entity.completed || entity.clickable == 0) {
                        return;
                    }

                    // The task response is sent before, and apart from, the support check, so an
                    // unsupported entry still reports the tap.
                    if (entity.needResponse && !TextUtils.isEmpty(entity.taskId)) {
                        presenter.sendTaskResponse(entity.taskId);
                    }

                    if (entity.support) {
                        if (entity.isOpenWebsite()) {
                            // An empty url or the literal text "null" shows the op_failed toast
                            // instead of opening a page.
                            if (TextUtils.isEmpty(entity.url) || "null".equalsIgnoreCase(entity.url)) {
                                StorageUtils.LazadaCoreModel.showFormattedToast(mContext, ComponentResources.StringRes.op_failed);
                            } else {
                                openQapPage(entity);
                            }
                        } else if (entity.isOpenPlugin()) {
                            // Plugins open by appkey and qapUrl, with qapExtraData parsed into a
                            // JSON object as page params.
                            QapInstance.getInstance().openQapPageWithParams(AppContext.getContext(), entity.appkey, entity.qapUrl, JSONObject.parseObject(entity.qapExtraData));
                        } else {
                            LazadaLog.error("unknown entity event = " + entity.eventName);
                        }
                    }
                }
            });
        } else {
            // Reached when every entry is done or hidden, or display is off.
            if (blockRemover != null) blockRemover.removeView(TodoDashboardBlock.this);
        }
    }

    private void initView() {
        mRootView.setVisibility(View.VISIBLE);
        // First call inflates the stub, caches every child view and binds the skin observer; later
        // calls only show it again, and on an already inflated ViewStub that visibility applies to
        // the inflated layout.
        if (dashboardView == null) {
            dashboardView = (RelativeLayout) stubView.inflate();
            progressBar = (RoundProgressBar) dashboardView.findViewById(ComponentResources.IdRes2.to_do_progress);
            continueButton = (Button) dashboardView.findViewById(ComponentResources.IdRes2.btn_continue);
            progressText = (TextView) dashboardView.findViewById(ComponentResources.IdRes2.tv_todo_progress);
            listView = (ListView) dashboardView.findViewById(ComponentResources.IdRes2.lv_todo);
            todoListLayout = (RelativeLayout) dashboardView.findViewById(ComponentResources.IdRes2.layout_todo_list);
            pcHintLayout = (LinearLayout) dashboardView.findViewById(ComponentResources.IdRes2.layout_pc_hint);
            progressLayout = (RelativeLayout) dashboardView.findViewById(ComponentResources.IdRes2.layout_progress);
            pcTaskIcon = (ImageView) dashboardView.findViewById(ComponentResources.IdRes2.img_icon_pc_task);
            // Bound only after the views are cached, since both callbacks use them; onSkinApplied
            // switches to fixed color literals and icon_pc_task99, onSkinReset restores the
            // default resources, and both tell the adapter through setActivity.
            SkinManager.getInstance().bindObserver(SkinCode.TODO_DASHBOARD, new SkinObserver() {
                @Override
                public void onSkinApplied() {
                    progressText.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_333333));
                    continueButton.setBackgroundResource(ComponentResources.DrawableRes.to_do_state_btn_bg_activity);
                    continueButton.setTextColor(Color.parseColor("#EF1C6A"));
                    progressBar.setTextColor(Color.parseColor("#EF1C6A"));
                    progressBar.setCircleColor(context.getResources().getColor(ComponentResources.ColorRes.progress_bg));
                    progressBar.setSmallCircleColor(context.getResources().getColor(ComponentResources.ColorRes.progress_bg));
                    progressBar.setBigCircleColor(Color.RED);
                    progressBar.setProgressCircleColor(context.getResources().getColor(ComponentResources.ColorRes.progress_end));
                    progressBar.setProgressStartColor(context.getResources().getColor(ComponentResources.ColorRes.progress_start));
                    progressBar.setProgressEndColor(context.getResources().getColor(ComponentResources.ColorRes.progress_end));
                    pcTaskIcon.setImageResource(ComponentResources.DrawableRes.icon_pc_task99);
                    adapter.setActivity(true);
                }

                @Override
                public void onSkinReset() {
                    progressText.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_5e676e));
                    continueButton.setBackgroundResource(ComponentResources.DrawableRes.to_do_state_btn_bg);
                    continueButton.setTextColor(0xfffa4b49);
                    progressBar.setTextColor(context.getResources().getColor(ComponentResources.ColorRes.progress_text));
                    progressBar.setCircleColor(context.getResources().getColor(ComponentResources.ColorRes.progress_bg));
                    progressBar.setSmallCircleColor(Color.WHITE);
                    progressBar.setBigCircleColor(Color.RED);
                    progressBar.setProgressCircleColor(context.getResources().getColor(ComponentResources.ColorRes.progress_end));
                    progressBar.setProgressStartColor(context.getResources().getColor(ComponentResources.ColorRes.progress_start));
                    progressBar.setProgressEndColor(context.getResources().getColor(ComponentResources.ColorRes.progress_end));
                    pcTaskIcon.setImageResource(ComponentResources.DrawableRes.icon_pc_task);
                    adapter.setActivity(false);
                }
            });


        } else {
            stubView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors are only logged; the card keeps whatever state it had.
        LazadaLog.errorTagged(LogCategory.Module.HOME, TAG, "TodoDataError:" + msg);
    }

    private void openQapPage(TodoEntity entity) {
        // Opens entity.url as a page in the QAP space with the navbar hidden. The navbar setting
        // is passed as a JSON string, not a nested object. A StartAppException shows the
        // op_failed toast.
        QAPAppPageIntent intent = new QAPAppPageIntent(16);
        intent.setPageValue(entity.url);
        intent.setSpaceId(QapHelper.getSpaceId());
        JSONObject jsonObject = new JSONObject();
        JSONObject object = new JSONObject();
        object.put("visible", false);
        jsonObject.put("navbar", object.toJSONString());
        intent.setPageParams(jsonObject);
        try {
            com.taobao.qianniu.qap.QAPSdk.getInstance().startPage(mContext, intent);
        } catch (StartAppException e) {
            LazadaLog.error("start qap page failed: " + e.getMessage());
            StorageUtils.LazadaCoreModel.showFormattedToast(mContext, ComponentResources.StringRes.op_failed);
        }
    }

    @Override
    public String getBlockeName() {
        // Fixed block name, the same text as TAG.
        return "TodoDashBoardBlock";
    }
}
