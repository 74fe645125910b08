/*
 * Builds and fills one row of a list: the title is a localized message label followed by the
 * 1-based position, and the content is the row's string data. A tap on the row reports its
 * position to the callback through invalidate.
 */
package com.sc.lazada.me.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.me.MeResources;

public class QuickItemBlock extends RecyclerBlock {

    private TextView mTitle;
    private TextView mContent;

    public QuickItemBlock(Context context, IRecyclerItemCallback callback) {
        super(context, callback, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(MeResources.LayoutRes2.setting_quick_item,viewGroup,false);
        mTitle = (TextView) view.findViewById(MeResources.IdRes2.setting_quick_title);
        mContent = (TextView) view.findViewById(MeResources.IdRes2.setting_quick_content);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onBindViewHolder(WidgetVH vh, int position) {
        super.onBindViewHolder(vh, position);
        // Data of any other type leaves both views with the text they already had.
        if(mData instanceof String){
            mTitle.setText(mTitle.getContext().getResources()
                    .getString(MeResources.StringRes2.lazada_me_message) + " " + (position+1));
            mContent.setText((String)mData);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a callback the tap is ignored.
        if(mCallback != null)
            mCallback.invalidate(mPosition);
    }
}
