package com.sc.lazada.component.todo;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

import java.util.ArrayList;
import java.util.List;

public class TodoListDialog extends Dialog implements IRecyclerItemCallback {

    private View mView;
    private RecyclerView mRecyclerView;
    private TodoAdapter adapter;

    public TodoListDialog(@NonNull Context conetxt) {
        super(conetxt);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ComponentResources.LayoutRes2.workbench_todolist);
        getWindow().setBackgroundDrawableResource(AppResources.ColorResources.transparent);
        // Example: a 1080 px wide screen gives a 972 px dialog width; the cast drops any fraction.
        int screenWidth = (int) (DisplayUtils.getScreenWidth() * 0.9);
        int screenHeight = (int) (StorageUtils.LazadaCoreRecord.getScreenHeight() * 0.6);
        Window window = getWindow();
        if (window != null) window.setLayout(screenWidth, screenHeight);

        mView = findViewById(ComponentResources.IdRes2.workbench_last_img);
        mRecyclerView = (RecyclerView) findViewById(ComponentResources.IdRes2.workbench_list);

        adapter = new TodoAdapter(getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    public void setData(List<TodoEntity> list) {
        List<TodoEntity> todoUndo = new ArrayList<>();
        List<TodoEntity> todoDone = new ArrayList<>();
        if (list != null){
            for(TodoEntity todo : list){
                if (todo.displayed) {
                    if(todo.completed){
                        todoDone.add(todo);
                    }else {
                        todoUndo.add(todo);
                    }
                }
            }
        }
        todoUndo.addAll(todoDone);
        todoUndo.add(new TodoEntity());
        adapter.setData(todoUndo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void invalidate(int position) {
        // Dismisses before the lookup, so the dialog closes even when the tap leads nowhere; the
        // blank last row has no eventName and only logs the unknown-event error.
        dismiss();
        TodoEntity entity = (TodoEntity) adapter.getItem(position);
        if (entity != null) {
            if (entity.isOpenWebsite()) {
                if (TextUtils.isEmpty(entity.url) || "null".equalsIgnoreCase(entity.url)) {
                    StorageUtils.LazadaCoreModel.showFormattedToast(getContext(), ComponentResources.StringRes.op_failed);
                } else {
                    openQapPage(entity);
                }
            } else if (entity.isOpenPlugin()) {
                // Unlike the dashboard's handler, this one opens plugins through openCommonUrlPage
                // with qapUrl alone and does not check support.
                QapInstance.getInstance().openCommonUrlPage(getContext(), entity.qapUrl);
            } else {
                LazadaLog.error("unknown entity event = " + entity.eventName);
            }
        }
    }

    private void openQapPage(TodoEntity entity) {
        QAPAppPageIntent intent = new QAPAppPageIntent(16);
        intent.setPageValue(entity.url);
        JSONObject jsonObject = new JSONObject();
        JSONObject object = new JSONObject();
        object.put("visible", false);
        jsonObject.put("navbar", object.toJSONString());
        intent.setPageParams(jsonObject);
        try {
            com.taobao.qianniu.qap.QAPSdk.getInstance().startPage(getContext(), intent);
        } catch (StartAppException e) {
            LazadaLog.error("start qap page failed: " + e.getMessage());
            StorageUtils.LazadaCoreModel.showFormattedToast(getContext(), ComponentResources.StringRes.op_failed);
        }
    }
}
