/*
 * Lets the user pick options from a flat JSON list, type a replacement text for each and return
 * them to the caller. A prefix search can narrow the list. Tapping an entry toggles it in
 * mSelectedProperty and adds or removes an input row in mSelectedContainer that is tagged with
 * that option. Recent picks, stored in SpUtils under a per-country key and the "name" extra,
 * appear as chips that select an option without searching. On save, recents are updated, every
 * row's input must be non-blank, and each selected option is rewritten so the typed text becomes
 * its label and its old label and value move to the sub fields.
 */
package com.sc.lazada.component.addproduct.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.adapter.SingleVariationListAdapter;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.SpUtils;

import java.util.ArrayList;

public class TextGroupActivity extends AbsBaseActivity {

    private EditText mSearch;
    private ListView listView;
    private TextView mSave;
    private LinearLayout mSelectedContainer;
    private FlexboxLayout recentItemLayout;

    private SingleVariationListAdapter singleVariationListAdapter;
    /**
     * Every option parsed from the "options" extra; the search filters from this list.
     */
    private ArrayList<PropertyOptions> optionsList = new ArrayList<>();
    /**
     * What the list view shows. List positions index into it, so it must be the list last given to
     * the adapter.
     */
    private ArrayList<PropertyOptions> filterOptionsList = new ArrayList<>();
    /**
     * Options picked so far, in pick order. Each one has an input row in mSelectedContainer, and
     * this list itself is returned as the result.
     */
    private ArrayList<PropertyOptions> mSelectedProperty = new ArrayList<>();

    private String label;
    private String name;
    /**
     * Copied into each returned option's subName on save.
     */
    private String subName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ComponentResources.LayoutRes2.activity_text_group);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mSearch = findViewById(ComponentResources.IdRes2.et_search);
        listView = findViewById(ComponentResources.IdRes2.select_list);
        mSave = findViewById(ComponentResources.IdRes2.tv_next);
        mSave.setClickable(false);
        mSelectedContainer = findViewById(ComponentResources.IdRes2.layout_selected);
        recentItemLayout = findViewById(ComponentResources.IdRes2.layout_recent_item);
    }

    private void initData() {
        String data = getIntent().getStringExtra("options");
        label = getIntent().getStringExtra("label");
        name = getIntent().getStringExtra("name");
        subName = getIntent().getStringExtra("subname");
        initTitlebar(label);

        // The "options" extra must be a JSON array of option objects.
        JSONArray jsonArray = JSONArray.parseArray(data);
        for (int i=0; i<jsonArray.size(); i++) {
            PropertyOptions options = JSON.parseObject(jsonArray.getString(i), PropertyOptions.class);
            optionsList.add(options);
        }

        singleVariationListAdapter = new SingleVariationListAdapter(this);
        filterOptionsList.addAll(optionsList);
        singleVariationListAdapter.updateItemList(filterOptionsList);

        // recent entries are stored as "label_value", newest first
        String recentValue = SpUtils.getString("addProduct" + CountryConfig.getCountryCode(), name);
        // Only entries that split into exactly two parts on "_" become chips, so entries with a
        // third part, or labels containing "_", are skipped.
        if (!TextUtils.isEmpty(recentValue)) {
            String[] values = recentValue.split(",");
            if (values != null && values.length > 0) {
                recentItemLayout.setVisibility(View.VISIBLE);
                for (String value : values) {
                    String[] sameItem = value.split("_");
                    if (sameItem.length == 2) {
                        PropertyOptions options = new PropertyOptions();
                        options.name = name;
                        options.label = sameItem[0];
                        // Long.parseLong throws if the stored middle part is not a number.
                        options.value = Long.parseLong(sameItem[1]);

                        View contentView = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_variation_selected_button, null);
                        TextView text = contentView.findViewById(ComponentResources.IdRes2.tv_content);
                        text.setText(options.label);
                        contentView.setTag(options);
                        recentItemLayout.addView(contentView);

                        // A recent chip adds its own option object rather than one from
                        // optionsList. A second tap, or a tap while a selected option has the same
                        // label, does nothing. The option goes to the top of the visible list and
                        // the recent row is hidden.
                        contentView.setOnClickListener(v -> {
                            for (PropertyOptions propertyOptions : mSelectedProperty) {
                                if (propertyOptions.label.equals(options.label) && propertyOptions.selected) {
                                    return;
                                }
                            }
                            options.selected = true;
                            mSelectedProperty.add(options);

                            View itemView = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_text_group, null);
                            TextView textView = itemView.findViewById(ComponentResources.IdRes2.item_content);
                            textView.setText(options.label);
                            itemView.findViewById(ComponentResources.IdRes2.item_input).requestFocus();
                            itemView.setTag(options);
                            mSelectedContainer.addView(itemView);

                            filterOptionsList.add(0, options);
                            singleVariationListAdapter.updateItemList(filterOptionsList);

                            mSave.setTextColor(getResources().getColor(ComponentResources.ColorRes.qn_00bfc6));
                            mSave.setClickable(true);
                            mSelectedContainer.setVisibility(View.VISIBLE);
                            recentItemLayout.setVisibility(View.GONE);
                        });

                    }
                }
            } else {
                recentItemLayout.setVisibility(View.GONE);
            }
        }

    }

    private void initTitlebar(String title) {
        setStatusBarTranslucent();

        ((TextView) findViewById(ComponentResources.IdRes2.tv_title)).setText("Add " + title);
        // Cancel finishes without setting a result.
        findViewById(ComponentResources.IdRes2.tv_cancel).setOnClickListener(v -> finish());
    }

    private void initListener() {
        listView.setAdapter(singleVariationListAdapter);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the visible list on each edit: options whose label starts with the
                // typed text, ignoring case, with every selected option moved to the top in pick
                // order. Typing "s" over [Small, Large, Slim] with Large selected gives [Large,
                // Small, Slim].
                filterOptionsList.clear();
                String text = s.toString();
                for (int i=0; i<optionsList.size(); i++) {
                    if (optionsList.get(i).label.toLowerCase().startsWith(text.toLowerCase())) {
                        filterOptionsList.add(optionsList.get(i));
                    }
                }
                for (int i=0; i<mSelectedProperty.size(); i++) {
                    filterOptionsList.remove(mSelectedProperty.get(i));
                }
                filterOptionsList.addAll(0, mSelectedProperty);
                singleVariationListAdapter.updateItemList(filterOptionsList);
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes filterOptionsList, the list last handed to the adapter.
            PropertyOptions options = filterOptionsList.get(position);
            if (options.selected) {
                options.selected = false;
                mSelectedProperty.remove(options);

                // Removes the first row whose option has the same value; labels are not compared
                // here.
                for (int i=0; i<mSelectedContainer.getChildCount(); i++) {
                    View itemView = mSelectedContainer.getChildAt(i);
                    if (itemView.getTag() != null) {
                        PropertyOptions tagOption = (PropertyOptions) itemView.getTag();
                        if (options.value == tagOption.value) {
                            mSelectedContainer.removeViewAt(i);
                            break;
                        }
                    }
                }
            } else {
                // Picking tags the option with the name extra and appends a row showing the
                // option's label beside an input field.
                options.selected = true;
                options.name = name;
                mSelectedProperty.add(options);

                View itemView = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_text_group, null);
                TextView textView = itemView.findViewById(ComponentResources.IdRes2.item_content);
                textView.setText(options.label);
                itemView.findViewById(ComponentResources.IdRes2.item_input).requestFocus();
                itemView.setTag(options);
                mSelectedContainer.addView(itemView);
            }
            singleVariationListAdapter.updateItemList(filterOptionsList);

            // Save colour, save clickability and the selected area follow whether anything is
            // picked.
            if (mSelectedProperty.size() > 0) {
                mSave.setTextColor(getResources().getColor(ComponentResources.ColorRes.qn_00bfc6));
                mSelectedContainer.setVisibility(View.VISIBLE);
                mSave.setClickable(true);
            } else {
                mSave.setTextColor(getResources().getColor(ComponentResources.ColorRes.qn_999999));
                mSelectedContainer.setVisibility(View.GONE);
                mSave.setClickable(false);
            }
        });

        mSave.setOnClickListener(v -> {
            // The size guard means a tap with nothing picked does nothing.
            if (mSelectedProperty.size() > 0 ) {
                saveResultAndBack();
            }
        });
    }

    private void saveResultAndBack() {
        // Uses the same "label_value" recent format that initData reads, newest first. A stored
        // "A_1" with picks B (2) and then C (3) becomes "C_3,B_2,A_1".
        String recentValue = SpUtils.getString("addProduct" + CountryConfig.getCountryCode(), name);
        for (int i=0; i<mSelectedProperty.size(); i++) {
            // Compared as whole entries between separators, so a stored "XS_12" does not match "S_1".
            if (!("," + recentValue + ",").contains("," + mSelectedProperty.get(i).label + "_" + mSelectedProperty.get(i).value + ",")) {
                recentValue = mSelectedProperty.get(i).label + "_" + mSelectedProperty.get(i).value + "," + recentValue;
            }
        }
        if (recentValue.startsWith(",")) {
            recentValue = recentValue.substring(1);
        }
        if (!TextUtils.isEmpty(recentValue)) {
            String[] values = recentValue.split(",");
            // Keeps only the first five entries, dropping the oldest.
            if (values.length > 5) {
                recentValue = values[0];
                for (int i=1; i<5; i++) {
                    recentValue = recentValue + "," + values[i];
                }
            }
            SpUtils.putValue("addProduct" + CountryConfig.getCountryCode(), name, recentValue);
        }

        // A blank input stops the save, before any row is renamed, and focuses that field. Recents
        // were already written above, so a blocked save still updates them.
        for (int i=1; i<mSelectedContainer.getChildCount(); i++) {
            EditText checkText = mSelectedContainer.getChildAt(i).findViewById(ComponentResources.IdRes2.item_input);
            if (TextUtils.isEmpty(checkText.getText().toString().trim())) {
                checkText.requestFocus();
                ToastUtil.showTextMessage(this, "Please input content");
                return;
            }
        }

        // Both loops start at child 1, so the container's first child takes no part. Each row's
        // option is found by value and label before those fields change. Its label and value move
        // to subLabel and subValue, the typed text becomes the label, and value becomes -1. For
        // example, Small (7) typed as "Kid S" returns label "Kid S", subLabel "Small", subValue 7
        // and value -1.
        for (int i=1; i<mSelectedContainer.getChildCount(); i++) {
            View itemView = mSelectedContainer.getChildAt(i);
            EditText editText = itemView.findViewById(ComponentResources.IdRes2.item_input);

            PropertyOptions tag = (PropertyOptions) itemView.getTag();

            for (PropertyOptions options : mSelectedProperty) {
                if (options.value == tag.value && options.label.equals(tag.label)) {
                    options.subLabel = options.label;
                    options.label = editText.getText().toString();
                    options.subValue = options.value;
                    options.subName = subName;
                    options.value = -1;
                }
            }
        }

        // The caller receives mSelectedProperty under "result" and the label extra under "label".
        Intent intent = new Intent();
        intent.putExtra("result", mSelectedProperty);
        intent.putExtra("label", label);
        setResult(RESULT_OK, intent);
        finish();
    }
}
