/*
 * Binds AdminAccountUser rows to the item layout. Each row's check box shows only while no admin
 * exists. changeChecked enforces a single checked user for the fragment's selection.
 */
package com.sc.lazada.me.im.adminaccount;

import android.content.Context;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.me.MeResources;

import java.util.List;

public class AdminAccountListAdapter extends BaseRecyclerAdapter<AdminAccountPage.AdminAccountUser> {
    /**
     * Mirrors the page's hasAdmin. When true, convertView hides every row's check box.
     */
    private boolean hasAdmin;

    public AdminAccountListAdapter(Context context, List<AdminAccountPage.AdminAccountUser> datas,boolean hasAdmin) {
        super(context, MeResources.LayoutRes2.setting_im_adminaccount_item, datas);
        this.hasAdmin = hasAdmin;
    }

    @Override
    public void convertView(RecyclerViewHolder holder, AdminAccountPage.AdminAccountUser item) {
        holder.setVisibility(MeResources.IdRes2.adminaccount_item_check_box,!hasAdmin);
        holder.setChecked(MeResources.IdRes2.adminaccount_item_check_box,item.isChecked());
        holder.setText(MeResources.IdRes2.adminaccount_item_title,item.getName());
        holder.setText(MeResources.IdRes2.adminaccount_item_subtitle,item.getEmail());
    }

    public void setHasAdmin(boolean hasAdmin) {
        this.hasAdmin = hasAdmin;
    }

    /**
     * Compares by reference and clears the checked flag on every other item, leaving the given
     * user's flag as the caller set it. As a result at most one item stays checked. This does not
     * refresh the view; the caller notifies the adapter afterwards.
     */
    public void changeChecked(AdminAccountPage.AdminAccountUser user) {
        if(getItemCount() > 0) {
            for (AdminAccountPage.AdminAccountUser tmp : getDatas()) {
                if(user != tmp){
                    tmp.setChecked(false);
                }
            }
        }
    }
}
