/*
 * Adapts a list of TranslationLanguage items for a ListView, showing each language name in one
 * text row and colouring the row whose name matches the selected name differently from the rest.
 * Rows are recycled through a ViewHolder kept in each row's tag. The list is held by reference, so
 * changes the owner makes to it appear once the adapter is told its data changed.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;

import java.util.List;

/**
 * 底部选语言界面，ListView的Adapter
 */
public class BottomDialogAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: the owning dialog changes this same list and then calls
     * notifyDataSetChanged.
     */
    List<TranslationLanguage> languages;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Compared with each item's language name to choose the highlight colour; null or empty means
     * no row is highlighted.
     */
    private String selectName;

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public BottomDialogAdapter(List<TranslationLanguage> languages, Context mContext) {
        this.languages = languages;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag is reused, so every row's tag must hold a ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(UiResources.Layout2.chatting_translation_bottom_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextView.setText(languages.get(position).getLangName());

        // Every branch sets a colour explicitly, so a recycled row never keeps the highlight from
        // the position it showed before. For example, with selectName "English" only the row whose
        // name equals "English" gets the selected colour.
        if (TextUtils.isEmpty(selectName)) {
            holder.mTextView.setTextColor(mContext.getResources().getColor(UiResources.Color.translate_bottom_dialog_unselected));
        } else {
            if (languages.get(position).getLangName().equals(selectName)) {
                holder.mTextView.setTextColor(mContext.getResources().getColor(UiResources.Color.translate_bottom_dialog_selected));
            } else {
                holder.mTextView.setTextColor(mContext.getResources().getColor(UiResources.Color.translate_bottom_dialog_unselected));
            }
        }

        return convertView;
    }

    public class ViewHolder {
        TextView mTextView;

        public ViewHolder(View convertView) {
            mTextView = convertView.findViewById(UiResources.Id.tv_translation_dialog_language);
        }
    }

}
