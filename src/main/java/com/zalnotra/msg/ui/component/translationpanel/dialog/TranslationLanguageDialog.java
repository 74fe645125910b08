/*
 * Bottom dialog that lists translation languages in a ListView; tapping a row passes the chosen
 * TranslationLanguage to the listener and closes the dialog. The dialog owns one list that it
 * shares with its BottomDialogAdapter, and updateLanguages refills that list in place so the
 * adapter shows the new items.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.bases.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选语言界面
 */

public class TranslationLanguageDialog extends BaseDialog{

    private ListView mListView;

    private List<TranslationLanguage> languages;
    private BottomDialogAdapter adapter;
    private OnItemSelected itemSelectedListener;
    private String selectName;

    /**
     * Has an effect only if called before initContent, because the value is passed to the adapter
     * there and never passed again.
     */
    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public TranslationLanguageDialog(@NonNull Context context) {
        super(context);
    }

    public TranslationLanguageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TranslationLanguageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     *
     * 设置选中了语言之后的接口
     */
    public interface OnItemSelected{
        void onItemClicked(TranslationLanguage language);
    }

    public void setItemSelectedListener(OnItemSelected listener) {
        itemSelectedListener = listener;
    }


    /**
     * Builds the list, the adapter and the click handler; updateLanguages uses the adapter created
     * here, so this has to run first.
     */
    @Override
    protected void initContent() {
        setContentView(UiResources.Layout2.chatting_translation_bottom_dialog_layout);

        mListView = findViewById(UiResources.Id.lv_translation_dialog);

        // The adapter keeps this exact list object, which is why updateLanguages clears and
        // refills it rather than replacing it.
        languages = new ArrayList<>();
        adapter = new BottomDialogAdapter(languages, mContext);
        mListView.setAdapter(adapter);
        adapter.setSelectName(selectName);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing and the dialog stays open.
                if (itemSelectedListener != null && languages != null) {
                    itemSelectedListener.onItemClicked(languages.get(position));
                    dismiss();
                }
            }
        });
    }


    /**
     * Null input keeps the old items but still refreshes the view; any other input replaces all
     * items, so three old items and two new ones leave two rows.
     */
    public void updateLanguages(List<TranslationLanguage> languages) {
        if(languages != null){
            this.languages.clear();
            this.languages.addAll(languages);
        }
        adapter.notifyDataSetChanged();
    }

}
