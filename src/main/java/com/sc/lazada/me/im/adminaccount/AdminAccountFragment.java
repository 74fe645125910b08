/*
 * Lists account users so one can be chosen as the admin account, with AdminAccountPresenter doing
 * the loading, paging and saving. Pull-down and onActivityCreated reload from page one, and
 * pull-up appends the next page. Each result arrives in showAdminAccount, which also sets the
 * footer from the presenter's HasNext. A row tap keeps at most one user checked and stores its id
 * in selectUserId. The submit button then asks for confirmation before the presenter saves, and a
 * successful save reloads the list.
 */
package com.sc.lazada.me.im.adminaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.common.ui.mvp.MVPBaseFragment;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.me.MeResources;
import com.sc.lazada.net.StorageUtils.LazadaCoreModel;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

public class AdminAccountFragment extends MVPBaseFragment<AdminAccountPresenter> implements IAdminAccountContracts.IView{
    private CoPullToRefreshView coPullToRefreshView;
    private TextView warnTextView;
    private TextView submitTextView;
    private RecyclerView recyclerView;
    /**
     * Id of the checked user, or 0 when none is checked. doSaveAdminAccount acts only on a value
     * above 0.
     */
    private long selectUserId=0;
    private AdminAccountListAdapter adminAccountListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MeResources.LayoutRes2.setting_im_adminaccount, container, false);
        warnTextView = view.findViewById(MeResources.IdRes2.adminaccount_warn);
        submitTextView = view.findViewById(MeResources.IdRes2.adminaccount_submit);
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSaveAdminAccount();
            }
        });
        coPullToRefreshView = view.findViewById(MeResources.IdRes2.adminaccount_pull);
        recyclerView = view.findViewById(MeResources.IdRes2.adminaccount_list);
        // 默认是垂直的
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Starts with hasAdmin true, so check boxes stay hidden until a loaded page reports
        // hasAdmin false.
        adminAccountListAdapter = new AdminAccountListAdapter(getContext(), null, true);
        recyclerView.setAdapter(adminAccountListAdapter);
        adminAccountListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The click toggles the item, then changeChecked clears every other item, so at
                // most one row is checked and selectUserId follows it. Unchecking the same row
                // resets selectUserId to 0 and disables submit.
                AdminAccountPage.AdminAccountUser item = (AdminAccountPage.AdminAccountUser) o;
                boolean newChecked = !item.isChecked();
                item.setChecked(newChecked);
                adminAccountListAdapter.changeChecked(item);
                if(newChecked) {
                    selectUserId = item.getUserId();
                } else {
                    selectUserId = 0;
                }
                submitTextView.setEnabled(newChecked);
                adminAccountListAdapter.notifyDataSetChanged();
            }
        });
        coPullToRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Pull-down restarts from page one and replaces the list. Pull-up requests the
                // next page, which the presenter appends.
                mPresenter.loadAdminAccount();
            }

            @Override
            public void onPullUp() {
                mPresenter.loadAdminAccountPage();
            }
        });

        return view;
    }

    @Override
    protected AdminAccountPresenter createPresenter() {
        return new AdminAccountPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has set up the views that showAdminAccount
        // updates.
        mPresenter.loadAdminAccount();
    }

    @Override
    public void showAdminAccount(AdminAccountPage adminAccountPage, boolean isLoadMore) {
        // With hasAdmin true, the warning and submit button are hidden and the adapter hides check
        // boxes. A null page on a fresh load clears the list; a null page during load-more leaves
        // the current rows shown.
        if (adminAccountPage != null) {
            warnTextView.setVisibility(adminAccountPage.getHasAdmin() ? View.GONE : View.VISIBLE);
            submitTextView.setVisibility(adminAccountPage.getHasAdmin() ? View.GONE : View.VISIBLE);
            adminAccountListAdapter.setHasAdmin(adminAccountPage.getHasAdmin());
            adminAccountListAdapter.setData(adminAccountPage.getList());
        } else if(!isLoadMore) {
            warnTextView.setVisibility(View.GONE);
            submitTextView.setVisibility(View.GONE);
            adminAccountListAdapter.setData(null);
        }
        // Runs in every case, so the footer matches the presenter's paging state and the refresh
        // indicator stops.
        coPullToRefreshView.setEnableFooter(mPresenter.HasNext());
        coPullToRefreshView.refreshComplete();
    }

    public void doSaveAdminAccount() {
        if(selectUserId > 0){
            showWardingDialog();
        }
    }

    @Override
    public void saveAdminAccount(boolean isSuccess) {
        if(isSuccess) {
            LazadaCoreModel.showTextNotice(getContext(), getResources().getString(MeResources.StringRes2.lazada_setting_im_adminaccount_tip_success));
            // After success the list reloads from page one, so hasAdmin and the rows reflect the
            // saved choice.
            mPresenter.loadAdminAccount();
        } else {
            LazadaCoreModel.showTextAlert(getContext(), getString(MeResources.StringRes2.lazada_me_imsavefailed));
        }

    }

    private void showWardingDialog() {
        DialogImp.DialogImpListener dialogListener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                // Reads selectUserId when confirm is pressed, not when the dialog opened.
                mPresenter.saveAdminAccount(selectUserId);
                dialog.dismiss();
            }
        };

        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setTitle(getString(MeResources.StringRes2.lazada_setting_im_adminaccount_tip_title));
        builder.setContent(getString(MeResources.StringRes2.lazada_setting_im_adminaccount_tip_content));
        builder.setCancelButton(getContext().getResources().getString(MeResources.StringRes2.lazada_me_no), dialogListener);
        builder.setConfirmButton(getContext().getResources().getString(MeResources.StringRes2.lazada_feedback_submit_text), dialogListener);
        DialogImp dialog = builder.build(getContext());
        dialog.show();
    }
}
