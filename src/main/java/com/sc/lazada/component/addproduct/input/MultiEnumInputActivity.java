/*
 * Picker for one property's values that supports single choice, multi-choice with chips, and
 * typing in a new value. Options come either from a serialized PropertyMember in the "data" extra
 * or from separate string extras, and are parsed from a JSON array into PropertyOptions.
 * optionsList holds every option, filterOptionsList is what the list shows, and mSelectedProperty
 * collects picks; the search watcher, row clicks and recent-value chips all rewrite these lists.
 * saveResultAndBack returns the picks and, when not started with "data", also records them as
 * recent values in SpUtils, which later launches read back as chips.
 */
package com.sc.lazada.component.addproduct.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.sc.lazada.component.R;
import com.sc.lazada.component.addproduct.InputTypeConstants;
import com.sc.lazada.component.addproduct.adapter.SingleVariationListAdapter;
import com.sc.lazada.component.addproduct.bean.PropertyMember;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.SpUtils;

import java.util.ArrayList;

public class MultiEnumInputActivity extends AbsBaseActivity {

    private EditText mSearch;
    private ListView listView;
    private SingleVariationListAdapter singleVariationListAdapter;
    /**
     * Every option, including values the user adds by typing; the rows on screen come from
     * filterOptionsList instead.
     */
    private ArrayList<PropertyOptions> optionsList = new ArrayList<>();
    private ArrayList<PropertyOptions> filterOptionsList = new ArrayList<>();
    private FlexboxLayout mSelectedItemLayout;
    private FlexboxLayout recentItemLayout;
    private LinearLayout mSelectedContainer;
    private TextView mSave;
    /**
     * Options picked so far, in pick order; the whole list is returned as "result".
     */
    private ArrayList<PropertyOptions> mSelectedProperty = new ArrayList<>();
    private String label;
    private String name;
    /**
     * uiType sets the mode: single, enum and text types return on the first pick, while every
     * other type collects picks until save is pressed.
     */
    private String uiType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_enum_input);
        // initView must run first because initData writes into the views it finds, and
        // initListener attaches the adapter that initData creates.
        initView();

        initData();

        initListener();
    }

    private void initView() {
        mSearch = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.select_list);
        mSave = (TextView) findViewById(R.id.tv_next);
        mSave.setClickable(false);
        mSelectedItemLayout = findViewById(R.id.layout_selected_item);
        mSelectedContainer = findViewById(R.id.layout_selected);
        recentItemLayout = findViewById(R.id.layout_recent_item);
    }

    private PropertyMember propertyMember;
    /**
     * True when launched with a PropertyMember; that mode returns the member as "tag" and never
     * shows or stores recent values.
     */
    private boolean isFromAddProduct = false;

    private void initData() {
        String options;
        // A "data" extra takes precedence over the separate string extras.
        if (getIntent().getSerializableExtra("data") != null) {
            isFromAddProduct = true;
            propertyMember = (PropertyMember) getIntent().getSerializableExtra("data");
            options = propertyMember.options;
            label = propertyMember.label;
            name = propertyMember.name;
            uiType = propertyMember.uiType;
        } else {
            isFromAddProduct = false;
            options = getIntent().getStringExtra("options");
            label = getIntent().getStringExtra("label");
            name = getIntent().getStringExtra("name");
            uiType = getIntent().getStringExtra("type");
        }
        // With no options there is nothing to choose, so the screen closes and the rest of
        // initData is skipped; onCreate still goes on to call initListener.
        if (TextUtils.isEmpty(options)) {
            finish();
            return;
        } else {
            JSONArray array = JSONArray.parseArray(options);
            for (int i = 0; i < array.size(); i++) {
                PropertyOptions propertyOption = JSON.parseObject(array.getString(i), PropertyOptions.class);
                optionsList.add(propertyOption);
            }
        }
        // Numeric types switch the search box to a number keyboard; single, enum and text types
        // hide save because a tap returns at once.
        if (InputTypeConstants.numericType.equals(uiType)) {
            mSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (uiType.equals(InputTypeConstants.singleSelectType) || uiType.equals(InputTypeConstants.enumInputType) || uiType.equals(InputTypeConstants.text)) {
            mSave.setVisibility(View.GONE);
        }
        initTitlebar(label);

        singleVariationListAdapter = new SingleVariationListAdapter(this);
        filterOptionsList.addAll(optionsList);
        singleVariationListAdapter.updateItemList(filterOptionsList);
        // Recent values are read by "addProduct" plus the country code and by the property name,
        // as comma-separated label_value entries with the newest first.
        String recentKey = SpUtils.getString("addProduct" + CountryConfig.getCountryCode(), name);
        // Recent chips are offered only in the string-extras mode.
        if (!TextUtils.isEmpty(recentKey) && !isFromAddProduct) {
            String[] recentEntries = recentKey.split(",");
            if (recentEntries != null && recentEntries.length > 0) {
                recentItemLayout.setVisibility(View.VISIBLE);
                for (String option : recentEntries) {
                    String[] str = option.split("_");
                    // Entries that do not split into exactly a label and a number are skipped, so
                    // a label that itself contains "_" never shows as a chip. Example: "Red_12"
                    // gives label Red and value 12.
                    if (str.length == 2) {
                        PropertyOptions recentOption = new PropertyOptions();
                        recentOption.name = name;
                        recentOption.label = str[0];
                        recentOption.value = Long.parseLong(str[1]);
                        View view = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
                        TextView tv = view.findViewById(R.id.tv_content);
                        tv.setText(recentOption.label);
                        view.setTag(recentOption);
                        recentItemLayout.addView(view);
                        view.setOnClickListener(v -> {
                            // In single-style modes a recent chip counts as an immediate answer.
                            if (uiType.equals(InputTypeConstants.singleSelectType) || uiType.equals(InputTypeConstants.enumInputType) || uiType.equals(InputTypeConstants.text)) {
                                mSelectedProperty.add(recentOption);
                                saveResultAndBack();
                            } else {
                                // A label that is already picked is not added a second time.
                                for (PropertyOptions item : mSelectedProperty) {
                                    if (item.label.equals(recentOption.label) && item.selected) {
                                        return;
                                    }
                                }
                                // Prefer the matching instance from optionsList so that its
                                // selected flag and identity line up with the list row and with
                                // later deselection, which compares chips by reference.
                                PropertyOptions picked = recentOption;
                                for (PropertyOptions item : optionsList) {
                                    if (recentOption.label.equals(item.label) && item.value == recentOption.value) {
                                        picked = item;
                                        break;
                                    }
                                }
                                picked.selected = true;
                                picked.name = name;
                                mSelectedProperty.add(picked);
                                View v1 = LayoutInflater.from(MultiEnumInputActivity.this).inflate(R.layout.item_variation_selected_button, null);
                                TextView tv1 = v1.findViewById(R.id.tv_content);
                                tv1.setText(picked.label);
                                v1.setTag(picked);
                                mSelectedItemLayout.addView(v1);
                                // remove works by reference because PropertyOptions does not
                                // override equals, so the option is moved to the top; when picked
                                // is the chip's own object it is only inserted.
                                filterOptionsList.remove(picked);
                                filterOptionsList.add(0, picked);
                                singleVariationListAdapter.updateItemList(filterOptionsList);
                                // Enable save and show the selected-chip row; the recent row hides
                                // once one of its chips has been used.
                                mSave.setTextColor(getResources().getColor(R.color.qn_00bfc6));
                                mSave.setClickable(true);
                                mSelectedContainer.setVisibility(View.VISIBLE);
                                recentItemLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            } else {
                recentItemLayout.setVisibility(View.GONE);
            }

        }
    }

    private void initTitlebar(String label) {
        setStatusBarTranslucent();
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(label);

        // Cancel closes without setting a result.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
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
            public void afterTextChanged(Editable editable) {
                // The shown list is rebuilt from optionsList on every edit rather than narrowed
                // from the previous result.
                filterOptionsList.clear();
                String inputString = editable.toString();
                int matchPos = -1;
                for (int i = 0; i < optionsList.size(); i++) {
                    // Case-insensitive prefix match; options already picked, with the same label
                    // and value, are left out here and added back at the top below.
                    if (optionsList.get(i).label.toLowerCase().startsWith(inputString.toLowerCase())) {
                        boolean isExit = false;
                        for (int j = 0; j < mSelectedProperty.size(); j++) {
                            if (mSelectedProperty.get(j).label.equals(optionsList.get(i).label) && mSelectedProperty.get(j).value == optionsList.get(i).value) {
                                isExit = true;
                                // matchPos only records whether some matching option is already
                                // picked; its index is not read afterwards.
                                matchPos = j;
                                break;
                            }
                        }
                        if (!isExit) {
                            filterOptionsList.add(optionsList.get(i));
                        }
                    }
                }
                PropertyOptions addPro = null;
                // An add-new placeholder is built only when text was typed, nothing unpicked
                // matches, and the type is neither single nor multi select.
                if (inputString.length() > 0 && filterOptionsList.size() == 0 && !uiType.equals(InputTypeConstants.singleSelectType) && !uiType.equals(InputTypeConstants.multiSelectType)) {
                    addPro = new PropertyOptions();
                    addPro.label = "add_new_item";
                    addPro.value = -1;
                }
                // Picked options always head the list, whether or not they match the text.
                filterOptionsList.addAll(0, mSelectedProperty);
                // The placeholder goes above them only if no matching option was already picked.
                // Example: with options Red and Blue and Red picked, typing "re" excludes Red, so
                // matchPos is 0 and the list is just [Red]; typing "gr" gives [placeholder, Red].
                if (matchPos == -1 && addPro != null) {
                    filterOptionsList.add(0, addPro);
                }

                singleVariationListAdapter.updateItemList(filterOptionsList);
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the placeholder turns the typed text into a real option with value -1, adds
            // it to optionsList and shows it alone; it is not picked until tapped again.
            if ("add_new_item".equals(filterOptionsList.get(position).label)) {
                PropertyOptions propertyOptions = new PropertyOptions();
                propertyOptions.name = name;
                propertyOptions.label = mSearch.getText().toString();
                propertyOptions.value = -1;
                filterOptionsList.clear();
                filterOptionsList.add(propertyOptions);
                optionsList.add(propertyOptions);
                singleVariationListAdapter.updateItemList(filterOptionsList);
            } else {
                PropertyOptions propertyValue = filterOptionsList.get(position);
                // Single-style types return the tapped option straight away.
                if (uiType.equals(InputTypeConstants.singleSelectType) || uiType.equals(InputTypeConstants.enumInputType) || uiType.equals(InputTypeConstants.text)) {
                    propertyValue.name = name;
                    mSelectedProperty.add(propertyValue);
                    saveResultAndBack();
                } else {
                    // Multi-select toggles. Deselecting removes the chip tagged with this option.
                    if (propertyValue.selected) {
                        propertyValue.selected = false;
                        mSelectedProperty.remove(propertyValue);
                        // Only the first chip tagged with this exact object is removed.
                        for (int i = 0; i < mSelectedItemLayout.getChildCount(); i++) {
                            View view1 = mSelectedItemLayout.getChildAt(i);
                            if (view1.getTag() != null) {
                                if (propertyValue == view1.getTag()) {
                                    mSelectedItemLayout.removeViewAt(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        propertyValue.selected = true;
                        propertyValue.name = name;
                        mSelectedProperty.add(propertyValue);
                        View view1 = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
                        TextView tv = view1.findViewById(R.id.tv_content);
                        tv.setText(propertyValue.label);
                        view1.setTag(propertyValue);
                        mSelectedItemLayout.addView(view1);
                    }
                    // Rows are redrawn after the selected flag changes.
                    singleVariationListAdapter.updateItemList(filterOptionsList);
                    // Save and the chip row follow whether any pick remains, so deselecting the
                    // last option disables save again.
                    if (mSelectedProperty.size() > 0) {
                        mSave.setTextColor(getResources().getColor(R.color.qn_00bfc6));
                        mSelectedContainer.setVisibility(View.VISIBLE);
                        mSave.setClickable(true);
                    } else {
                        mSave.setTextColor(getResources().getColor(R.color.qn_999999));
                        mSelectedContainer.setVisibility(View.GONE);
                        mSave.setClickable(false);
                    }
                }
            }
        });

        mSave.setOnClickListener(v -> {
            // Pressing save with no picks does nothing.
            if (mSelectedProperty.size() > 0) {
                saveResultAndBack();
            }
        });
    }

    private void saveResultAndBack() {
        // A PropertyMember caller gets the picks and the member back, and no recent values are
        // written.
        if (isFromAddProduct) {
            Intent intent = new Intent();
            intent.putExtra("result", mSelectedProperty);
            intent.putExtra("tag", propertyMember);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Merge the picks into the recent list: each label_value not already found in the
            // stored string is put in front, using a substring test on that whole string. Example:
            // stored "C_3" with picks A_1 then B_2 gives "B_2,A_1,C_3".
            String oldKey = SpUtils.getString("addProduct" + CountryConfig.getCountryCode(), name);
            String newKey = oldKey;
            for (int i = 0; i < mSelectedProperty.size(); i++) {
                if (!newKey.contains(mSelectedProperty.get(i).label + "_" + mSelectedProperty.get(i).value)) {
                    newKey = mSelectedProperty.get(i).label + "_" + mSelectedProperty.get(i).value + "," + newKey;
                }
            }
            // A leading comma would otherwise give an empty first entry after splitting.
            if (newKey.startsWith(",")) {
                newKey = newKey.substring(1);
            }
            if (!TextUtils.isEmpty(newKey)) {
                String[] keys = newKey.split(",");
                // keep only the five most recent entries
                if (keys.length > 5) {
                    // Entries are newest first, so keys[0] to keys[4] survive: seven entries are
                    // trimmed to the first five, joined without a trailing comma.
                    String value = keys[0];
                    for (int i = 1; i < 5; i++) {
                        value = value + "," + keys[i];
                    }
                    newKey = value;
                }
                // The merged and trimmed string replaces the stored recent values for this
                // property.
                SpUtils.putValue("addProduct" + CountryConfig.getCountryCode(), name, newKey);
            }
            Intent intent = new Intent();
            intent.putExtra("result", mSelectedProperty);
            // This mode returns the label in place of the member.
            intent.putExtra("label", label);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
