/*
 * Adapter for the language dialog's list: every row, whatever its view type, is drawn by a
 * LanguageItemBlock, which reports taps back through the callback given here.
 */
package com.sc.lazada.platform.login.main.cl;

import android.content.Context;

import com.sc.lazada.common.ui.view.recycler.AbsRecyclerAdapter;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;

public class LanguageChoiceAdapter extends AbsRecyclerAdapter {

    public LanguageChoiceAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    protected RecyclerBlock getBlock(int viewType) {
        return new LanguageItemBlock(mContext, mCallback);
    }

}
