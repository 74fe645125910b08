/*
 * Shows the editable quick-reply list and saves it through IIMService. The service fills the list
 * via showQuickReplyList. Tapping a row reaches invalidate, which opens the edit page for a
 * result; onActivityResult then writes the edited text back and marks the list changed. doSave is
 * triggered by the host's save action or by the leave dialog. It sends the list and waits for a
 * type-5 LocalMessage that ends the commit. mChange and mDuringCommit carry the unsaved and
 * in-flight state between these calls.
 */
package com.sc.lazada.me.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.common.ui.utils.DialogUtil;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.me.MeResources;
import com.sc.lazada.me.im.view.QuickAdapter;
import com.sc.lazada.net.StorageUtils.LazadaCoreModel;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.im.IIMService;
import com.sc.lazada.platform.service.im.IQuickReplyView;

import java.util.List;

public class QuickReplyFragment extends AbsBaseFragment implements
        CompoundButton.OnCheckedChangeListener, IRecyclerItemCallback,
        ILocalEventCallback, OnSaveListener, IQuickReplyView{

    private RecyclerView mRecyclerView;

    private QuickAdapter mAdapter;

    /**
     * Set when an edited reply comes back with RESULT_OK, and cleared only by a successful save.
     * It drives both doSave and the leave dialog in onKeyBack.
     */
    private boolean mChange;

    /**
     * Blocks a second commit in doSave while one is pending. It is cleared by the type-5 event
     * whatever that event's outcome.
     */
    private boolean mDuringCommit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(MeResources.LayoutRes2.lyt_im_quick_fragment, container, false);

        mRecyclerView = root.findViewById(MeResources.IdRes2.setting_quick_list);
        mAdapter = new QuickAdapter(getContext(), this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // When no IIMService is registered, nothing is requested and showQuickReplyList is never
        // called.
        IIMService iimService = ServiceManager.getInstance().getService(IIMService.class);
        if(iimService != null) {
            iimService.loadQuickReplyData(this);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events arrive only between onResume and onPause, so a save result posted while the
        // fragment is paused does not reach onEvent.
        LocalEventBus.getInstance().register(this);
    }

    @Override
    public void onEvent(LocalMessage message) {
        // Type 5 carries the save outcome; other types are ignored. The string value "success"
        // clears mChange; anything else leaves the list marked as unsaved.
        if(message.getType() == 5) {
            mDuringCommit = false;
            hideProgress();
            if("success".equals(message.getStringValue())) {
                mChange = false;
                LazadaCoreModel.showTextAlert(getContext() , getString(MeResources.StringRes2.lazada_me_imsavesuccess));
            } else {
                LazadaCoreModel.showTextAlert(getContext() , getString(MeResources.StringRes2.lazada_me_imsavefailed));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalEventBus.getInstance().unregister(this);
    }

    /**
     * 展示数据
     */
    @Override
    public void showQuickReplyList(List<String> replyList) {
        mAdapter.setData(replyList);
    }

    /**
     * 单个item点击时处理
     */
    @Override
    public void invalidate(int index) {
        Object o = mAdapter.getItem(index);
        if(o instanceof String) {
            // The request code is index + 1, and onActivityResult subtracts 1 again. For example,
            // tapping row 0 starts with code 1, and the result is written back to row 0. Items
            // that are not strings are not opened.
            Dragon.navigation(getContext(), NavUri.get().host(KitConstants.getHost())
                    .scheme(KitConstants.getScheme())
                    .path("im_change_reply"))
                    .setFragment(QuickReplyFragment.this)
                    .thenExtra()
                    .putString("setting_change", (String)o)
                    .putString("im_params", "Quick Reply")
                    .startForResult(index + 1);
        }

    }

    /**
     * 更新快捷回复开关设置
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IIMService iimService = ServiceManager.getInstance().getService(IIMService.class);
        if(iimService != null) {
            // The switch value goes to the service at once and does not set mChange, so doSave
            // does not cover it.
            iimService.updateImSettingValue("im_quick_switch", isChecked);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no data, or arriving while the fragment is not visible, are dropped even
        // when resultCode is RESULT_OK.
        if(data == null) {
            return;
        }

        if(!isVisible()) {
            return;
        }

        String result = data.getStringExtra("setting_change");
        if(resultCode == Activity.RESULT_OK) {
            // mChange is set even when the returned text equals the old one. An index past the
            // list end leaves the data untouched, but the view is still refreshed.
            mChange = true;
            int index = requestCode - 1;
            List<String> datas = mAdapter.getData();
            if(index < datas.size()) {
                datas.set(index, result);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理保存时
     */
    @Override
    public void doSave(boolean back) {
        // back is true from the title-bar save action and false from the leave dialog. Only the
        // true case shows the no-change notice when nothing was edited.
        if(mDuringCommit) {
            return;
        }
        if(mChange) {
            IIMService iimService = ServiceManager.getInstance().getService(IIMService.class);
            if(iimService != null) {
                // mDuringCommit is set before the service call, so a quick second tap returns
                // early. Only onEvent clears it.
                mDuringCommit = true;
                showProgress();
                List data = mAdapter.getData();
                iimService.saveQuickReplyData(data);
                // The same list is also posted as a type-6 event right after the save request.
                LocalEventBus.getInstance().postList(6, data);
            }
        } else if(back) {
            LazadaCoreModel.showTextNotice(getContext(),
                    getResources().getString(MeResources.StringRes2.lazada_me_imsettingnochange));
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyBack() {
        // With unsaved edits, this returns whatever showRemindConfirmDialog returns instead of the
        // default handling. Confirming calls doSave(false), so no no-change notice appears.
        if(mChange) {
            return DialogUtil.showRemindConfirmDialog(getActivity(), "key_quick_reply_not_remind", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    doSave(false);
                }
            });
        }
        return super.onKeyBack();
    }

    @Override
    public String getEventType() {
        return "IM_ME";
    }
}
