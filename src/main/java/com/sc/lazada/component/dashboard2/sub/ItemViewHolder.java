/*
 * Binds one DataItem to a switch row; a click flips the item's on flag and posts the name and new
 * state to the update endpoint. The flag changes before the request is sent, and the error handler
 * flips it back. The shared IAddDataUpdate callback hears onStartNet before the request and
 * onEndNet after the reply.
 */
package com.sc.lazada.component.dashboard2.sub;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.component.ComponentResources.IdRes2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private final static String URL = "mtop.lazada.lsms.metrics.updateStatus";

    private SwitchMenuLayout mSwitch;
    private DataSection.DataItem mData;
    private IAddDataUpdate mCallback;

    public ItemViewHolder(View itemView) {
        super(itemView);
        mSwitch = itemView.findViewById(IdRes2.setting_auto_switch);
        // Only the switch listens for clicks, not the whole row.
        mSwitch.setOnClickListener(this);
    }

    public void setCallback(IAddDataUpdate callback) {
        mCallback = callback;
    }

    public void render(Object obj){
        if(obj instanceof DataSection.DataItem){
            DataSection.DataItem data = (DataSection.DataItem) obj;
            // The holder keeps the adapter's own item object, so onClick changes the list entry
            // itself.
            mData = data;
            mSwitch.setChecked(data.on);
            mSwitch.setTitle(data.text);
        }
    }

    @Override
    public void onClick(View v) {
        if (mData != null) {
            // Captured because the holder may be rendered with another item before the reply, and
            // the handlers must still update the clicked one.
            final DataSection.DataItem item = mData;
            mData.on = !mData.on;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", mData.name);
            // Example: on goes from false to true and "true" is sent; an error sets it back to
            // false. Only the item field is reverted here; the switch is not touched until render
            // runs again.
            params.put("on", String.valueOf(mData.on));
            if (mCallback != null) {
                mCallback.onStartNet();
            }
            StorageUtils.MtopClientCompat.requestAsyncPost(URL, params, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String api, String ret, JSONObject data) {
                    if (mCallback != null) {
                        mCallback.onEndNet(true, item.name);
                    }
                }

                @Override
                public void onResponseError(String api, String ret, JSONObject data) {
                    item.on = !item.on;
                    if (mCallback != null) {
                        mCallback.onEndNet(false, "");
                    }
                }
            });
        }
    }
}
