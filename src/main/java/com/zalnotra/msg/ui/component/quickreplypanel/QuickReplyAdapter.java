/*
 * RecyclerView adapter that shows each QuickReplyItem's text in one row and forwards taps to an
 * OnQuickReplyClicked listener. It keeps the list it was given rather than a copy, so the owner
 * changes that list and then calls notifyDataSetChanged, as QuickReplyPanel does.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources.Id;
import com.zalnotra.msg.ui.UiResources.Layout2;
import com.zalnotra.msg.ui.component.quickreplypanel.model.QuickReplyItem;

import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The owner's list; changes to it show after a notify call, and it must not be null because
     * getItemCount reads its size.
     */
    private List<QuickReplyItem> mReplyInfoList;
    private OnQuickReplyClicked mOnQuickReplyClickListener;

    public QuickReplyAdapter(Context context, List<QuickReplyItem> mReplyInfoList ){
        this.mContext = context;
        this.mReplyInfoList = mReplyInfoList;
    }

    public void setOnQuickReplyClickListener(OnQuickReplyClicked mOnQuickReplyClickListener){
        this.mOnQuickReplyClickListener = mOnQuickReplyClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(Layout2.msg_opensdk_quickreply_panel_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        // Only the item's text is shown; the row keeps no other item state.
        viewHolder.mTxtQuickReply.setText(mReplyInfoList.get(i).getTxt());

        // A new handler is set on each bind; it reads the item at position i when tapped, and taps
        // do nothing until a listener is set.
        viewHolder.mTxtQuickReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnQuickReplyClickListener!=null){
                    mOnQuickReplyClickListener.onReplyBtnClicked(mReplyInfoList.get(i));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReplyInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtQuickReply;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain a TextView with id txt_quick_reply, or binding fails on
            // a null view.
            mTxtQuickReply = (TextView) itemView.findViewById(Id.txt_quick_reply);
        }
    }

    public interface OnQuickReplyClicked{

        void onReplyBtnClicked(QuickReplyItem replyItem);
    }
}
