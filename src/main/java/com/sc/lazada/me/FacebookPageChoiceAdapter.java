/*
 * Shows a list of pages as rows with the page name and a check mark on the page that FacebookMgr
 * currently holds as selected. Tapping a row stores that page as the selection in the FacebookMgr
 * singleton, redraws every row so only that page is checked, and then tells the listener. The
 * adapter keeps no selection of its own, so any change made through FacebookMgr shows up the next
 * time rows are bound.
 */
package com.sc.lazada.me;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.platform.facebook.FacebookMgr;
import com.sc.lazada.platform.facebook.pojo.FacebookPageListResponse;

import java.util.List;

public class FacebookPageChoiceAdapter extends RecyclerView.Adapter<FacebookPageHolder> {

    private String TAG = "FacebookMgr";
    private Context mContext;
    private List<FacebookPageListResponse.PageData> list;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClicked(FacebookPageListResponse.PageData data, int pos);
    }

    public FacebookPageChoiceAdapter(Context ctx, List<FacebookPageListResponse.PageData> list, OnItemClickListener listener) {
        this.mContext = ctx;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FacebookPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching it here as
        // well would make RecyclerView fail when it adds the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.facebook_page_item, parent, false);
        FacebookPageHolder holder = new FacebookPageHolder(view);
        // The two child views are looked up once per created holder and kept on it, so binding a
        // reused row does not search the layout again.
        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.iv_check = view.findViewById(R.id.iv_check);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FacebookPageHolder holder, final int position) {
        final FacebookPageListResponse.PageData pageData = list.get(position);
        // The check mark follows FacebookMgr's stored selection, not a flag on the row, so reused
        // holders always get the current state.
        final boolean selected = isChoosed(pageData);

        holder.tv_name.setText(pageData.name);
        holder.iv_check.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler captures this bind's pageData and position, so the listener
                // gets the values the row held when it was last bound.
                FacebookMgr.getInstance().setSelectedPage(pageData);
                // The adapter does not track which row was checked before, so it refreshes every
                // row to clear the old check and draw the new one.
                FacebookPageChoiceAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClicked(pageData, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }


    private boolean isChoosed(FacebookPageListResponse.PageData data) {
        if (data == null || FacebookMgr.getInstance().getSelectedPage() == null) {
            return false;
        }

        FacebookPageListResponse.PageData chosenPage = FacebookMgr.getInstance().getSelectedPage();

        // Pages match by id, so a separate object with the same id still counts as chosen;
        // TextUtils.equals also treats two null ids as equal.
        return TextUtils.equals(data.id, chosenPage.id);
    }
}
