/*
 * Exposes showActionSheet to the JS bridge. It inflates a sheet with a title, a cancel label and a
 * list of string items, wraps it in a WMLPopupLayout sized from the item count, and reports the
 * user's choice through the invoking context. Selecting an item sends its zero-based index and
 * marks the selection as succeeded; any dismissal without a selection, such as the cancel button,
 * sends index -1. The callback, popup and item count are fields shared by these listeners, so each
 * call replaces the state left by the previous one.
 */
package com.taobao.windmill.api.basic.actionsheet;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.taobao.windmill.api.basic.Resources2;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionSheetModule extends BridgeModule {

    private JSInvokeContext mCallBack;
    private WMLPopupLayout  mPopupLayout;
    private View            mActionSheetLayout;
    private TextView        mActionSheetTitle;
    private TextView        mActionSheetCancle;

    /**
     * 是否成功选中
     */
    private boolean mIsSelectSucceed;
    /**
     * Set by getDataList and read when sizing the popup, so the list must be built before
     * setHeight is called.
     */
    private int mItemsLength;

    @JSBridgeMethod
    public void showActionSheet(Map<String, Object> params, JSInvokeContext context) {
        // Reset on each call so that a selection from an earlier sheet cannot suppress the -1
        // result of this one.
        mIsSelectSucceed = false;
        _showActionSheet(context, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback makes later item clicks or dismissals of a still-open sheet send
        // nothing.
        mCallBack = null;
    }

    private void _showActionSheet(JSInvokeContext context, Map<String, Object> params) {
        mCallBack = context;
        initActionSheet(context.getContext(), params);
    }

    private void initActionSheet(Context context, Map<String, Object> params) {
        mActionSheetLayout = View.inflate(context, Resources2.layout.action_sheet_layout, null);
        mActionSheetTitle = (TextView) mActionSheetLayout.findViewById(Resources2.id.action_sheet_title);
        mActionSheetCancle = (TextView) mActionSheetLayout.findViewById(Resources2.id.action_sheet_cancle);

        String title = (String) params.get("title");
        if (title != null) {
            mActionSheetTitle.setText(title);
        }

        String cancle = (String) params.get("cancelButtonText");
        if (cancle != null) {
            mActionSheetCancle.setText(cancle);
        } else {
            mActionSheetCancle.setText("取消");
        }

        initListView(mActionSheetLayout, context, params);

        mPopupLayout = WMLPopupLayout.create(context, mActionSheetLayout);
        // popup height in dp, derived from the number of items
        mPopupLayout.setHeight(mItemsLength * 50 + 114 + mItemsLength - 1);
        mPopupLayout.show();
        mPopupLayout.setDismissListener(new WMLPopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                // This runs for every dismissal, including the one that follows an item click; the
                // flag keeps that case from also sending -1.
                if (mCallBack != null && !mIsSelectSucceed) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("index", -1);
                    if (mCallBack != null) {
                        mCallBack.success(result);
                    }
                }
            }
        });

        mActionSheetCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupLayout != null) {
                    mPopupLayout.dismiss();
                }

            }
        });

    }

    private void initListView(View view, Context context, Map<String, Object> params) {
        ListView listView = (ListView) view.findViewById(Resources2.id.action_sheet_content);
        listView.setAdapter(new ArrayAdapter<String>(context, Resources2.layout.action_sheet_item, getDataList(params)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if (mCallBack != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("index", index);
                    if (mCallBack != null) {
                        mCallBack.success(result);
                    }
                    // Set after success and before dismiss() below, so the dismiss listener sees
                    // it and stays silent.
                    mIsSelectSucceed = true;
                }

                if (mPopupLayout != null) {
                    mPopupLayout.dismiss();
                }
            }
        });

    }

    private List<String> getDataList(Map<String, Object> params) {
        List<String> list = new ArrayList<>();

        // Each element is cast to String, and the count is stored for the popup height
        // calculation.
        JSONArray jsonArray = (JSONArray) params.get("items");
        mItemsLength = jsonArray.size();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add((String) (jsonArray.get(i)));
        }
        return list;
    }

}
