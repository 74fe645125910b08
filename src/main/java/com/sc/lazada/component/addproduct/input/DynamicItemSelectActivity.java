/*
 * Single-choice picker for one product property. It reads a PropertyMember from the "data" extra,
 * parses its options JSON array into PropertyOptions, and shows them through a
 * SingleSelectListAdapter. Typing in the search box narrows the shown list to labels that begin
 * with the typed text, ignoring case. Tapping a row returns that option as "result" and the member
 * as "tag" with RESULT_OK, then closes the screen.
 */
package com.sc.lazada.component.addproduct.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.R;
import com.sc.lazada.component.addproduct.adapter.SingleSelectListAdapter;
import com.sc.lazada.component.addproduct.bean.PropertyMember;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DynamicItemSelectActivity extends AbsBaseActivity {

    private CoTitleBar titleBar;
    private ListView listView;
    private SingleSelectListAdapter singleSelectListAdapter;
    private PropertyMember propertyMember;
    private EditText mSearch;
    /**
     * dataList keeps every parsed option and is only ever added to; filterList is the visible
     * subset, rebuilt from dataList on each search edit.
     */
    private ArrayList<PropertyOptions> dataList;
    private ArrayList<PropertyOptions> filterList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_item_select);
        propertyMember = (PropertyMember) getIntent().getSerializableExtra("data");
        // Without a member there is nothing to list or return, so the screen closes before the
        // title and list setup that read it.
        if (propertyMember == null) {
            finish();
            return;
        }
        initTitlebar();
        listView = (ListView) findViewById(R.id.category_list);
        mSearch = (EditText) findViewById(R.id.et_search);
        dataList = new ArrayList<PropertyOptions>();
        filterList = new ArrayList<>();
        // A malformed options string is only logged: options parsed before the error stay in the
        // list, and an unparsable array leaves the list empty.
        try {
            JSONArray array = new JSONArray(propertyMember.options);
            PropertyOptions item;
            for (int i = 0; i < array.length(); i++) {
                item = JSON.parseObject(array.getString(i), PropertyOptions.class);
                dataList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list starts unfiltered, showing every option.
        filterList.addAll(dataList);

        singleSelectListAdapter = new SingleSelectListAdapter(this);
        listView.setAdapter(singleSelectListAdapter);
        singleSelectListAdapter.updateItemList(filterList);

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent();
            intent.putExtra("result", (PropertyOptions) singleSelectListAdapter.getItem(i));
            // The member goes back beside the chosen option under "tag".
            intent.putExtra("tag", propertyMember);
            setResult(RESULT_OK, intent);
            finish();
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                // filterList is cleared and refilled in place, then handed to the adapter again.
                filterList.clear();
                String temp = et.toString();
                for (int i = 0; i < dataList.size(); i++) {
                    // Case-insensitive prefix match: typing "re" keeps "Red" but not "Dark red",
                    // and empty text matches every label because indexOf of "" is 0.
                    if (dataList.get(i).label.toLowerCase().indexOf(temp.toLowerCase()) == 0) {
                        filterList.add(dataList.get(i));
                    }
                }
                singleSelectListAdapter.updateItemList(filterList);
            }
        });
    }

    private void initTitlebar() {
        setStatusBarTranslucent();
        titleBar = (CoTitleBar)findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setBackActionDrawable(getResources().getDrawable(R.drawable.ic_back_arrow_black));
        titleBar.setTitleTextColor(getResources().getColor(R.color.black));
        titleBar.setTitle(propertyMember.label);
    }

}
