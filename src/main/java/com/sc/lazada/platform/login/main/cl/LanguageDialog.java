/*
 * Lists one or two languages for a country in a dialog and marks the current one. When a different
 * one is picked, it tells the listener, pushes the language to loaded bundles and restarts the
 * login screen. setDismissListener and setLanguages should run before the dialog is shown;
 * setLanguages fills the adapter and records the starting index in mPosition and selectedPosition.
 * A row click lands in invalidate, which updates the check mark and closes the dialog, and
 * onDismiss acts only when the two indexes differ. The window is 90% of screen width by 40% of
 * screen height.
 */
package com.sc.lazada.platform.login.main.cl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.CountryItem;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.platform.login.domain.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends Dialog implements IRecyclerItemCallback, DialogInterface.OnDismissListener {

    private RecyclerView recyclerView;
    private LanguageChoiceAdapter languageAdapter;

    private int mPosition = -1;//position selected when the data was set
    private int selectedPosition;

    private OnLoginDismissListener dismissListener;

    public LanguageDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutResources.login_language_dialog);
        getWindow().setBackgroundDrawableResource(AppResources.ColorResources.transparent);
        int width = (int) (0.9 * DisplayUtils.getScreenWidth());
        int height = (int) (0.4 * StorageUtils.LazadaCoreRecord.getScreenHeight());
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(width, height);
        recyclerView = findViewById(AppResources.Id.login_dialog_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        selectedPosition = -1;
        mPosition = -1;
        languageAdapter = new LanguageChoiceAdapter(context, this);
        recyclerView.setAdapter(languageAdapter);

        setOnDismissListener(this);
    }

    public void setDismissListener(OnLoginDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * A null country falls back to a single English entry. An empty supportLanguage selects the
     * item named exactly English; otherwise names match case-insensitively. If nothing matches,
     * row 0 is checked and selectedPosition becomes 0 while mPosition keeps its old value, -1 on a
     * fresh dialog, so closing without a click reports a change. For example, English and Thai
     * with supportLanguage Vietnamese checks English, and dismissal then switches to English.
     */
    public void setLanguages(CountryItem countryItem, String supportLanguage) {
        if (countryItem == null) {
            countryItem = new CountryItem();
            countryItem.language0 = "English";
        }

        List<String> languageList = new ArrayList<>();
        if (!TextUtils.isEmpty(countryItem.language0)) {
            languageList.add(countryItem.language0);
        }
        if (!TextUtils.isEmpty(countryItem.language1)) {
            languageList.add(countryItem.language1);
        }
        boolean hasSelected = false;
        int size = languageList.size();
        List<ImageItem> imageItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.name = languageList.get(i);
            if ((TextUtils.isEmpty(supportLanguage) && "English".equals(imageItem.name))
                    || (!TextUtils.isEmpty(supportLanguage) && supportLanguage.equalsIgnoreCase(imageItem.name))) {
                imageItem.isChecked = true;
                selectedPosition = i;
                mPosition = i;
                hasSelected = true;
            } else {
                imageItem.isChecked = false;
            }
            imageItems.add(imageItem);
        }
        if (!hasSelected && imageItems.size() > 0) {
            imageItems.get(0).isChecked = true;
            selectedPosition = 0;
        }
        languageAdapter.setData(imageItems);
        languageAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the country dialog, selectedPosition is stored before the bounds check, so an index
     * past the end is still kept and read back in onDismiss.
     */
    @Override
    public void invalidate(int position) {
        selectedPosition = position;
        if (languageAdapter.getData() != null) {
            List<?> data = languageAdapter.getData();
            int size = data.size();
            if (position < size) {
                for (int i = 0; i < size; i ++) {
                    ImageItem imageItem = (ImageItem) data.get(i);
                    imageItem.isChecked = i == position;
                }
                languageAdapter.notifyDataSetChanged();
            }
        }

        dismiss();
    }

    /**
     * Both indexes start at -1, so a dialog never given languages does nothing here. The listener
     * is told first, then loaded bundles switch language. Last, the login activity is started from
     * the application context with the new language name.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Object object;
        ImageItem imageItem;
        if (dismissListener != null && mPosition != selectedPosition) {
            object = languageAdapter.getItem(selectedPosition);
            if (object instanceof ImageItem) {
                imageItem = (ImageItem) languageAdapter.getItem(selectedPosition);
                dismissListener.onChangeLanguage(imageItem.name);
                BundleManager.getInstance().dispatchSwitchLanguage(imageItem.name);
                AppNavigator.startLoginActivity(AppContext.getContext(), imageItem.name);
            }
        }
    }
}
