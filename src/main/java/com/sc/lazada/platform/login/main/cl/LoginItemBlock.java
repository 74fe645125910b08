/*
 * Binds one row with an icon, a label and a check mark, and forwards taps as selection callbacks.
 * It reads the inherited mData rather than the view holder's data. A CountryItem shows its flag
 * and country name, hides the coming-soon view, and shows the mark only when checked. An ImageItem
 * shows its image and name the same way but leaves the coming-soon view as the parent set it. A
 * tap passes the inherited mPosition to the callback.
 */
package com.sc.lazada.platform.login.main.cl;

import android.content.Context;
import android.view.View;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.common.ui.view.recycler.block.ImageTextBlock;
import com.sc.lazada.kit.impl.CountryItem;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.login.domain.ImageItem;

public class LoginItemBlock extends ImageTextBlock {

    public LoginItemBlock(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(WidgetVH vh, int position) {
        super.onBindViewHolder(vh, position);
        if (mData instanceof ImageItem) {
            ImageItem imageItem = (ImageItem) mData;
            mImageView.setImageResource(imageItem.imageId);
            mTextView.setText(imageItem.name);
            selectedView.setBackgroundResource(AppResources.DrawableResources.core_select);
            selectedView.setVisibility(imageItem.isChecked ? View.VISIBLE: View.GONE);
        } else if (mData instanceof  CountryItem) {
            CountryItem countryItem = (CountryItem)mData;
            mImageView.setImageResource(countryItem.flagId);
            mTextView.setText(countryItem.countryName);

            selectedView.setBackgroundResource(AppResources.DrawableResources.core_select);
            selectedView.setVisibility(countryItem.isChecked ? View.VISIBLE: View.GONE);
            comingSoonView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        if (mCallback != null) {
            mCallback.invalidate(mPosition);
        }
    }
}
