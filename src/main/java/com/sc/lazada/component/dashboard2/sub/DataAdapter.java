/*
 * Shows parsed DataSection lists as a sectioned list: one section per DataSection, headed by its
 * text, with one switch row per DataItem and a footer after each section. setData copies the
 * sections into the adapter's own list and redraws everything, and the
 * SectionedRecyclerViewAdapter base then asks for counts and holders. All item holders share the
 * IAddDataUpdate callback given to the constructor, so their status requests report to one
 * listener.
 */
package com.sc.lazada.component.dashboard2.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.sectionedRecyclerView.HeaderViewHolder;
import com.sc.lazada.common.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.sc.lazada.component.ComponentResources.IdRes2;
import com.sc.lazada.component.ComponentResources.LayoutRes2;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, ItemViewHolder, FooterViewHolder>{
    /**
     * Adapter-owned list that setData refills, so later changes to the caller's list are not seen
     * until setData runs again.
     */
    private List<DataSection> mData;
    private IAddDataUpdate mCallback;

    public DataAdapter(IAddDataUpdate c) {
        mData = new ArrayList<>();
        mCallback = c;
    }

    /**
     * A null list is ignored and the current sections stay shown; an empty list clears them.
     */
    public void setData(List<DataSection> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getSectionCount() {
        return mData.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        int count = 0;
        // An index past the list yields zero items instead of throwing.
        if (section < mData.size()) {
            DataSection info = mData.get(section);
            count = info.arrary.size();
        }
        return count;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer; onBindSectionFooterViewHolder puts nothing into it.
        return true;
    }

    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.add_header, parent, false);
        return new HeaderViewHolder(view, IdRes2.add_header_title);
    }

    @Override
    protected FooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.add_footer, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.add_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The callback is set once at creation, so recycled holders keep it.
        holder.setCallback(mCallback);
        return holder;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Here position is the section index; an out-of-range index or a null section leaves the
        // header as it was.
        if (position < mData.size()) {
            DataSection info = mData.get(position);
            if (info != null) {
                holder.render(info.text);
            }
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(FooterViewHolder holder, int position) {
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, int sectionPosition, int itemPosition) {
        if (sectionPosition < mData.size()) {
            DataSection info = mData.get(sectionPosition);
            // Both indexes are range-checked, so an out-of-range item is skipped rather than
            // thrown on.
            if (info != null && itemPosition < info.arrary.size()) {
                DataSection.DataItem item = info.arrary.get(itemPosition);
                holder.render(item);
            }
        }
    }
}
