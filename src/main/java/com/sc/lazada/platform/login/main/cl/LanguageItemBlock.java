/*
 * Binds one row of the language list and turns taps into selection callbacks. An ImageItem row
 * shows its name and shows the check mark only while isChecked is set. A plain String row shows
 * the text with the mark hidden. A tap forwards the inherited mPosition to the callback, which for
 * LanguageDialog checks that row and closes the dialog.
 */
package com.sc.lazada.platform.login.main.cl;

import android.content.Context;
import android.view.View;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.common.ui.view.recycler.block.TextBlock;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.login.domain.ImageItem;

public class LanguageItemBlock extends TextBlock {

    public LanguageItemBlock(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(WidgetVH vh, int position) {
        super.onBindViewHolder(vh, position);
        if (vh.data instanceof ImageItem) {
            ImageItem imageItem = (ImageItem) vh.data;
            textView.setText(imageItem.name);
            checkView.setBackgroundResource(AppResources.DrawableResources.core_select);
            checkView.setVisibility(imageItem.isChecked ? View.VISIBLE : View.GONE);
        } else  if (vh.data instanceof String) {
            String value = (String) vh.data;
            textView.setText(value);
            checkView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        if (mCallback != null) {
            mCallback.invalidate(mPosition);
        }
    }
}
