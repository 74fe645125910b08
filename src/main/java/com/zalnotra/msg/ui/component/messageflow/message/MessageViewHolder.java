/*
 * Holds the views of one chat message row. The constructor looks up a fixed set of common views by
 * id once, and getView looks up any other id on demand and caches it. Every setter goes through
 * getView and returns the holder so calls can be chained. All lookups search the item view passed
 * to the constructor.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;

/**
 * 用于表示聊天消息视图的ViewHolder，由于每个消息子类型都对应于一个自定义的布局文件，因此需要有一个类来实现对这些View的引用，以便 当在onCreageViewHolder中返回ViewHolder对象时，该对象能返回并订阅布局文件中的View，保证不同界面风格的某些通用View的正确显示，
 * 例如用户信息，头像，时间， 另外，也可以用来保存消息的文案对象等
 */
public class MessageViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Each of these fields is null when the inflated layout has no view with the matching id.
     */
    public TextView tvUserName;
    public TextView tvSendTime;
    public MessageUrlImageView ivAvatarView;
    public View tvContent;
    public View tvSendFail;
    public ProgressBar pbSending;
    public ViewStub stateStub;
    public ViewGroup tvSenderLayout;
    public TextView tvSenderName;
    public TextView tvDescContent;
    public View tvBaseDivider;
    public View tvBaseBottomDividerBig;
    public View tvBaseBottomDividerSmall;
    public RelativeLayout rlQAndARootRight;
    public ImageView ivQAndAIconRight;
    public ImageView ivQAndAIconLeft;

    public ViewGroup viewParent;
    // 一些文本属性
    public T content;


    /**
     * Cache from view id to view, created on the first getView call. A missing id stores null,
     * which reads back as absent, so that id is searched again on every call.
     */
    private SparseArray<View> mViews;

    public MessageViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for ids absent from this layout, leaving the field null.
        this.tvContent = itemView.findViewById(UiResources.Id.tv_chatcontent);
        this.tvSendTime = (TextView) itemView.findViewById(UiResources.Id.tv_sendtime);
        this.ivAvatarView = (MessageUrlImageView) itemView.findViewById(UiResources.Id.iv_userhead);
        this.tvUserName = (TextView) itemView.findViewById(UiResources.Id.tv_user_name);
        this.stateStub = (ViewStub) itemView.findViewById(UiResources.Id.state_stub);
        this.tvSenderLayout = (ViewGroup) itemView.findViewById(UiResources.Id.sender_info_layout);
        this.tvSenderName = (TextView) itemView.findViewById(UiResources.Id.sender_name);
        this.tvDescContent = (TextView) itemView.findViewById(UiResources.Id.tv_chatdesc);
        this.tvBaseDivider = itemView.findViewById(UiResources.Id.tv_base);
        this.tvBaseBottomDividerBig = itemView.findViewById(UiResources.Id.tv_base_bottom_big);
        this.tvBaseBottomDividerSmall = itemView.findViewById(UiResources.Id.tv_base_bottom_small);
        this.rlQAndARootRight = (RelativeLayout)itemView.findViewById(UiResources.Id.rl_QandARoot_right);
        this.ivQAndAIconRight = (ImageView)itemView.findViewById(UiResources.Id.icon_QandARoot_right);
        this.ivQAndAIconLeft = (ImageView) itemView.findViewById(UiResources.Id.icon_QandARoot_left);
        // The cast throws ClassCastException if the item view is not a ViewGroup; this is also the
        // root that getView searches.
        this.viewParent = (ViewGroup) itemView;
    }


    /**
     * The method's T shadows the class's T; the return cast is unchecked, so a wrong expected type
     * fails at the caller's assignment, for example the TextView assignment in setText.
     */
    public <T extends View> T getView(int viewId) {
        if(mViews == null) {
            mViews = new SparseArray<View>();
        }
        View view = mViews.get(viewId);
        if(view == null) {
            // Searches the whole item, including views already bound to fields.
            view = getConvertView().findViewById(viewId);
            mViews.put(viewId, view);
        }

        return (T) view;
    }

    public View getConvertView() {
        return viewParent;
    }



    /**
     * Only the setText overloads and setVisibility skip a missing view; every other setter
     * dereferences it and throws NullPointerException when the id is not in the layout.
     */
    public MessageViewHolder setText(int viewId, String text){
        TextView view = getView(viewId);
        if(view != null) {
            view.setText(text);
        }

        return this;
    }


    public MessageViewHolder setText(int viewId, CharSequence text){
        TextView view = (TextView)getView(viewId);
        if(view != null) {
            view.setText(text);
        }

        return this;
    }

    /**
     * A SpannableString argument picks this overload as the most specific, and it behaves the same
     * as the CharSequence one.
     */
    public MessageViewHolder setText(int viewId, SpannableString text){
        TextView view = (TextView)getView(viewId);
        if(view != null) {
            view.setText(text);
        }

        return this;
    }

    /**
     * textId is a string resource id resolved by TextView.setText(int), not a number to display.
     */
    public MessageViewHolder setText(int viewId, int textId){
        TextView view = (TextView)getView(viewId);
        if(view != null) {
            view.setText(textId);
        }

        return this;
    }

    /**
     * The view must be a MessageUrlImageView, or the assignment throws ClassCastException.
     */
    public MessageViewHolder setImageUrl(int viewId, String url) {
        MessageUrlImageView urlImageView = getView(viewId);
        urlImageView.setImageUrl(url);

        return this;
    }

    public MessageViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);

        return this;
    }

    public MessageViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);

        return this;
    }

    public MessageViewHolder setTextColor(int viewId, int textColor){
        TextView view = getView(viewId);
        view.setTextColor(textColor);

        return this;
    }

    public MessageViewHolder setAlpha(int viewId, float value){
        View view = getView(viewId);
        view.setAlpha(value);

        return this;
    }

    public MessageViewHolder setVisibility(int viewId, int visible){
        View view = getView(viewId);
        if(view != null) {
            view.setVisibility(visible);
        }

        return this;
    }

    public MessageViewHolder setTypeface(int viewId,Typeface typeface){
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        // OR keeps the existing paint flags and adds subpixel text rendering on top.
        view.setPaintFlags(view.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);

        return this;
    }

    public MessageViewHolder setTag(int viewId, Object tag){
        View view = getView(viewId);
        view.setTag(tag);

        return this;
    }

    /**
     * View.setTag(int, Object) requires key to be an application resource id, or it throws
     * IllegalArgumentException.
     */
    public MessageViewHolder setTag(int viewId, int key, Object tag){
        View view = getView(viewId);
        view.setTag(key, tag);

        return this;
    }

    public MessageViewHolder setChecked(int viewId, boolean checked){
        // The view must implement Checkable.
        Checkable view = getView(viewId);
        view.setChecked(checked);

        return this;
    }
    /**关于事件*/
    public MessageViewHolder setOnClickListener(int viewId, View.OnClickListener listener){
        View view = getView(viewId);
        view.setOnClickListener(listener);

        return this;
    }

    public MessageViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener){
        View view = getView(viewId);
        view.setOnLongClickListener(listener);

        return this;
    }

    public MessageViewHolder setSelected(int viewId, boolean selected){
        View view = getView(viewId);
        view.setSelected(selected);

        return this;
    }


    /**
     * The view's layout params must be MarginLayoutParams, which depends on its parent. The
     * existing params object is changed in place and no layout is requested here, so the new
     * margins show when the view is next laid out.
     */
    public MessageViewHolder setMargins(int viewId, int left, int top, int right, int bottom) {
        View view = getView(viewId);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        return this;
    }
}
