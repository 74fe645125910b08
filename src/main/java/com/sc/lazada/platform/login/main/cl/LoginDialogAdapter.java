/*
 * Adapter for the country dialog's list: every row, regardless of view type, is drawn by a
 * LoginItemBlock. The callback given here, the CountryDialog, receives the row taps.
 */
package com.sc.lazada.platform.login.main.cl;

import android.content.Context;

import com.sc.lazada.common.ui.view.recycler.AbsRecyclerAdapter;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;

/**
 * LoginDialogAdapter
 *
 */

public class LoginDialogAdapter extends AbsRecyclerAdapter {

    public LoginDialogAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    protected RecyclerBlock getBlock(int viewType) {
        return new LoginItemBlock(mContext, mCallback);
    }

}
