/*
 * Turns a list of sections into one flat run of adapter positions. Each section gives a header
 * row, then its item rows, then a footer row where hasFooterInSection says so. setupIndices walks
 * the subclass's counts and fills four parallel arrays indexed by position. getItemViewType,
 * onBindViewHolder and the public position checks read those arrays, building them first if
 * needed. The arrays are first built by getItemCount and rebuilt by the observer registered in the
 * constructor, so the new counts are seen only after a notify call.
 */
package com.sc.lazada.common.ui.view.sectionedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter of sections: each section has a header, its items and an optional
 * footer. Subclasses give the counts and create/bind the three kinds of holders.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These negative type ids come back from getItemViewType and are handed back to the create
     * methods. onCreateViewHolder sends any value other than the header and footer ones to
     * onCreateItemViewHolder.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /**
     * These are parallel arrays of length count, one slot per adapter position. They stay null
     * until setupIndices first runs, and getItemCount checks for that null.
     */
    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private boolean[] isHeader;
    private boolean[] isFooter;
    private int count;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                setupIndices();
            }
        });
    }

    /**
     * Two passes: the first sums rows per section to size the arrays, and the second fills them in
     * the same order. If section 0 has 2 items and a footer and section 1 has none without one,
     * total is (1+2+1)+(1+0+0)=5. Position 0 is header 0, positions 1 and 2 are items 0 and 1, 3
     * is footer 0, and 4 is header 1. The counts must answer the same in both passes, or the fill
     * runs past the arrays or leaves slots unset.
     */
    private void setupIndices() {
        int total = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        count = total;
        sectionForPosition = new int[total];
        positionWithinSection = new int[total];
        isHeader = new boolean[total];
        isFooter = new boolean[total];
        int index = 0;
        for (int s = 0; s < sections; s++) {
            // Headers and footers store 0 as their in-section position. Only item rows carry a
            // real index.
            setValues(index++, true, false, s, 0);
            int items = getItemCountForSection(s);
            for (int i = 0; i < items; i++) {
                setValues(index++, false, false, s, i);
            }
            if (hasFooterInSection(s)) {
                setValues(index++, false, true, s, 0);
            }
        }
    }

    private void setValues(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    @Override
    public int getItemCount() {
        // The first call builds the arrays even if no change has been notified yet; later calls
        // just return count.
        if (sectionForPosition == null) {
            setupIndices();
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Called only to make sure the arrays exist. A position outside 0..count-1 throws at the
        // array access.
        getItemCount();
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        // The unchecked casts rely on RecyclerView handing back a holder made for this position's
        // view type. That holds while getItemViewType and these arrays come from the same build.
        if (isHeader[position]) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isFooter[position]) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        getItemCount();
        if (isHeader[position]) {
            return TYPE_SECTION_HEADER;
        } else if (isFooter[position]) {
            return TYPE_SECTION_FOOTER;
        }
        return TYPE_ITEM;
    }

    public boolean isSectionHeaderPosition(int position) {
        getItemCount();
        return isHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        getItemCount();
        return isFooter[position];
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
