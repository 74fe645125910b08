/*
 * Lets the user pick sizes from grouped options passed in as JSON, then returns them to the
 * caller. initData splits the "options" object into one list per group, plus a synthetic "All"
 * list whose entries stand for the groups. Tapping a group entry pushes a tab onto a breadcrumb
 * strip, while tapping a real option toggles it into mSelectedOptionDataList and a chip row.
 * mCurLabel names the list on screen and keys both maps, so tab clicks, list taps and recent chips
 * all read and write through it. Saving returns new option objects for the selection and records
 * it in a recents string in SpUtils, keyed per country and per name, which later visits turn into
 * shortcut chips.
 */
package com.sc.lazada.component.addproduct.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.adapter.MultiVariationListAdapter;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SizeGroupActivity extends AbsBaseActivity{
    private TextView mSave;
    private LinearLayout tabLabel;
    private ListView listView;
    private LinearLayout selectedContainer;
    private FlexboxLayout mSelectedItemLayout;
    private FlexboxLayout recentItemLayout;
    private MultiVariationListAdapter multiVariationListAdapter;

    /**
     * Maps each group key to its options. It also maps allTableName to one placeholder per group,
     * whose label is the group key. List positions index straight into the list stored for
     * mCurLabel.
     */
    private HashMap<String, ArrayList<PropertyOptions>> mOptionDataList = new HashMap<>();
    /**
     * Selected options by group key. A list tap keeps only the current group here and removes a
     * group once its list empties, so the save button state follows whether this map is empty.
     */
    private HashMap<String, ArrayList<PropertyOptions>> mSelectedOptionDataList = new HashMap<>();

    /**
     * Key of the list being shown. It starts as the "All" key, and tab clicks and group taps
     * change it.
     */
    private String mCurLabel;
    /**
     * Key of the synthetic list of groups, also used as the tag of the first tab.
     */
    private String allTableName = "All";
    private String label;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ComponentResources.LayoutRes2.activity_size_group);
        initView();
        initData();
    }

    private void initView() {
        mSave = findViewById(ComponentResources.IdRes2.tv_next);
        tabLabel = findViewById(ComponentResources.IdRes2.tab_label);
        listView = findViewById(ComponentResources.IdRes2.label_list);
        selectedContainer = findViewById(ComponentResources.IdRes2.layout_selected);
        mSelectedItemLayout = findViewById(ComponentResources.IdRes2.layout_selected_item);
        recentItemLayout = findViewById(ComponentResources.IdRes2.layout_recent_item);

        // Tabs carry their list key as a tag. parseTabClick and the breadcrumb code rely on that
        // tag to find tabs and to tell them apart from untagged separators.
        View allTab = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_category_tab_text, null);
        TextView allTabTv = allTab.findViewById(ComponentResources.IdRes2.tv_tab_category);
        allTabTv.setText(getString(ComponentResources.StringRes.lazada_light_publish_all));
        tabLabel.addView(allTab);
        allTab.setTag(allTableName);
        allTab.setOnClickListener(v -> parseTabClick(v));
    }

    private void initData() {
        String data = getIntent().getStringExtra("options");
        label = getIntent().getStringExtra("label");
        name = getIntent().getStringExtra("name");
        initTitlebar(label);

        // Each key of the parsed object becomes a group, in the order keySet yields them, and each
        // value must be an array of option JSON.
        JSONObject jsonObject= JSONObject.parseObject(data);
        ArrayList<PropertyOptions> allList = new ArrayList<>();
        Iterator<String> ite = jsonObject.keySet().iterator();
        while (ite.hasNext()) {
            String key = ite.next();
            ArrayList<PropertyOptions> list = new ArrayList<>();
            JSONArray value = jsonObject.getJSONArray(key);
            for (int i = 0; i < value.size(); i++) {
                PropertyOptions options = JSON.parseObject(value.getString(i), PropertyOptions.class);
                list.add(options);
            }
            mOptionDataList.put(key, list);

            // Placeholder standing for the group in the All list. Only its label is set, and the
            // item click handler recognises it because that label is a key of mOptionDataList.
            PropertyOptions option = new PropertyOptions();
            option.label = key;
            allList.add(option);
        }
        mOptionDataList.put(allTableName, allList);

        multiVariationListAdapter = new MultiVariationListAdapter(this);
        listView.setAdapter(multiVariationListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the list the adapter was last given, which is the one stored for
            // mCurLabel.
            PropertyOptions propertyOptions = mOptionDataList.get(mCurLabel).get(position);

            // An entry whose label is a group key opens that group instead of being selected.
            if (mOptionDataList.get(String.valueOf(propertyOptions.label)) != null) {
                // Finds the current tab and clears every tab's highlight; separators have no tag
                // and are skipped.
                int location = -1;
                for (int i=0; i<tabLabel.getChildCount(); i++) {
                    if (tabLabel.getChildAt(i).getTag() != null) {
                        if (tabLabel.getChildAt(i).getTag().equals(mCurLabel)) {
                            location = i;
                        }
                        ((TextView) tabLabel.getChildAt(i).findViewById(ComponentResources.IdRes2.tv_tab_category)).setTextColor(getResources().getColor(ComponentResources.ColorRes.black));
                        tabLabel.getChildAt(i).findViewById(ComponentResources.IdRes2.hint_bar).setVisibility(View.GONE);
                    }
                }
                // Drops every view after the current tab so the strip reads as a path. From [All,
                // separator, EU, separator, X], tapping the All tab and then group Y removes
                // everything after All and gives [All, separator, Y]. If no tab matches, nothing
                // is removed.
                if (location != -1) {
                    for (int i=tabLabel.getChildCount()-1; i>location; i--) {
                        tabLabel.removeViewAt(i);
                    }
                }
                tabLabel.addView(LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_category_tab_split, null));

                View contentView = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_category_tab_text, null);
                TextView tabText = contentView.findViewById(ComponentResources.IdRes2.tv_tab_category);
                tabText.setText(propertyOptions.label);
                tabLabel.addView(contentView);

                mCurLabel = String.valueOf(propertyOptions.label);
                contentView.setTag(mCurLabel);
                contentView.setOnClickListener(v -> parseTabClick(v));
                // Empties the adapter; the refresh shared by both branches at the end of the
                // handler then loads the newly opened group.
                multiVariationListAdapter.cleanItemList();
            } else {
                if (propertyOptions.selected) {//已选中的去掉
                    // Removes the option from the current group's list, then removes its chip,
                    // which is matched on value and label. A group left empty is dropped from the
                    // map so the save state below turns off.
                    if (mSelectedOptionDataList.get(mCurLabel) != null) {
                        mSelectedOptionDataList.get(mCurLabel).remove(propertyOptions);
                        for (int i=0; i<mSelectedItemLayout.getChildCount(); i++) {
                            View itemView = mSelectedItemLayout.getChildAt(i);
                            PropertyOptions tagOption = (PropertyOptions) itemView.getTag();
                            if (tagOption != null) {
                                if (propertyOptions.value == tagOption.value && tagOption.label.equals(propertyOptions.label)) {
                                    mSelectedItemLayout.removeViewAt(i);
                                    break;
                                }
                            }
                        }
                        if (mSelectedOptionDataList.get(mCurLabel).size() == 0) {
                            mSelectedOptionDataList.remove(mCurLabel);
                        }
                    }
                    propertyOptions.selected = false;
                } else {
                    // Selecting in one group unselects and discards every other group's choices.
                    // The chip row is then rebuilt from the current group's list, so chips appear
                    // in selection order.
                    propertyOptions.selected = true;
                    if (mSelectedOptionDataList.get(mCurLabel) == null) {
                        mSelectedOptionDataList.put(mCurLabel, new ArrayList<PropertyOptions>());
                    }
                    mSelectedOptionDataList.get(mCurLabel).add(propertyOptions);
                    ArrayList<PropertyOptions> itemList = mSelectedOptionDataList.get(mCurLabel);
                    for (String key : mSelectedOptionDataList.keySet()) {
                        if (!key.equals(mCurLabel)) {
                            for (PropertyOptions dropped : mSelectedOptionDataList.get(key)) {
                                dropped.selected = false;
                            }
                        }
                    }
                    mSelectedOptionDataList.clear();
                    mSelectedOptionDataList.put(mCurLabel, itemList);
                    mSelectedItemLayout.removeAllViews();
                    for (int i=0; i<itemList.size(); i++) {
                        PropertyOptions options = itemList.get(i);
                        View itemView = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_variation_selected_button, null);
                        TextView text = itemView.findViewById(ComponentResources.IdRes2.tv_content);
                        text.setText(options.label);
                        itemView.setTag(options);
                        mSelectedItemLayout.addView(itemView);
                    }
                }

                // Save colour, save clickability and the chip area all follow whether anything is
                // selected.
                if (mSelectedOptionDataList.size() > 0) {
                    mSave.setTextColor(getResources().getColor(ComponentResources.ColorRes.qn_00bfc6));
                    mSave.setClickable(true);
                    selectedContainer.setVisibility(View.VISIBLE);
                } else {
                    mSave.setTextColor(getResources().getColor(ComponentResources.ColorRes.qn_999999));
                    mSave.setClickable(false);
                    selectedContainer.setVisibility(View.GONE);
                }
            }
            // Runs after both branches so the list redraws with changed selected flags or with the
            // newly opened group.
            multiVariationListAdapter.updateItemList(mOptionDataList.get(mCurLabel));
        });

        // Must be set before the first load, since the click handler and every map lookup key on
        // it.
        mCurLabel = allTableName;
        multiVariationListAdapter.updateItemList(mOptionDataList.get(mCurLabel));

        // The result holds new objects built from each selected value and label, with name set, in
        // map iteration order.
        mSave.setOnClickListener(v -> {
            if (mSelectedOptionDataList.size() > 0) {
                Intent intent = new Intent();
                ArrayList<PropertyOptions> result = new ArrayList<>();

                // recent entries are stored as "label_value_group", newest first, at most five
                String recentValue = SpUtils.getString("addProduct" + CountryConfig.getCountryCode(), name);
                // Each missing entry is prepended, so the last one handled ends up first. A stored
                // "M_2_g" plus a selection of S (value 1) in group g gives "S_1_g,M_2_g".
                Iterator<String> it = mSelectedOptionDataList.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    ArrayList<PropertyOptions> item = mSelectedOptionDataList.get(key);
                    for (int i=0; i<item.size(); i++) {
                        PropertyOptions propertyOptions = new PropertyOptions(item.get(i).value, item.get(i).label);
                        propertyOptions.name = name;
                        result.add(propertyOptions);

                        // Matches whole entries on label and value, so a stored "XS_12_g" does not
                        // make "S_1" count as present.
                        if (!("," + recentValue).contains("," + item.get(i).label + "_" + item.get(i).value + "_")) {
                            recentValue = item.get(i).label + "_" + item.get(i).value + "_" + key + "," + recentValue;
                        }
                    }
                }

                // Strips a leading separator before the entries are counted.
                if (recentValue.startsWith(",")) {
                    recentValue = recentValue.substring(1);
                }
                if (!TextUtils.isEmpty(recentValue)) {
                    final String splitStr = ",";
                    String[] values = recentValue.split(splitStr);
                    // Keeps the first five entries. With seven stored, values[0] to values[4]
                    // survive and the two oldest are dropped.
                    if (values.length > 5) {
                        recentValue = values[0];
                        for (int j=1; j<5; j++) {
                            recentValue = recentValue + splitStr + values[j];
                        }
                    }
                    SpUtils.putValue("addProduct" + CountryConfig.getCountryCode(), name, recentValue);
                }
                intent.putExtra("result", result);
                intent.putExtra("label", label);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // setOnClickListener makes a view clickable, so this call has to come after it to keep
        // save disabled until something is selected.
        mSave.setClickable(false);

        // Rebuilds recent chips from the stored string. An entry is shown only if it splits into
        // exactly three parts on "_" and its group still exists, so a label containing "_" never
        // yields a chip.
        String recentValue = SpUtils.getString("addProduct" + CountryConfig.getCountryCode(), name);
        if (!TextUtils.isEmpty(recentValue)) {
            String[] values = recentValue.split(",");
            if (values != null && values.length > 0) {
                recentItemLayout.setVisibility(View.VISIBLE);
                for (String value : values) {
                    String[] sameItem = value.split("_");
                    if (sameItem.length == 3 && mOptionDataList.get(sameItem[2]) != null) {
                        PropertyOptions options = new PropertyOptions();
                        options.name = name;
                        options.label = sameItem[0];
                        // The middle part is parsed as a long; Long.parseLong throws if it is not
                        // a number.
                        options.value = Long.parseLong(sameItem[1]);

                        View itemView = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_variation_selected_button, null);
                        TextView text = itemView.findViewById(ComponentResources.IdRes2.tv_content);
                        text.setText(options.label);
                        itemView.setTag(options);
                        recentItemLayout.addView(itemView);

                        // Tapping a recent chip selects the matching unselected option in its own
                        // group, found by label and value. It adds that option to the map without
                        // touching other groups, hands the map to the adapter, adds a chip and
                        // hides the recent row. If the matching option is already selected,
                        // nothing changes.
                        itemView.setOnClickListener(v -> {
                            if (mOptionDataList != null && mOptionDataList.get(sameItem[2]) != null) {
                                for (PropertyOptions item : mOptionDataList.get(sameItem[2])) {
                                    if (item.label.equals(options.label) && item.value == options.value) {
                                        if (!item.selected) {
                                            item.selected = true;

                                            if (mSelectedOptionDataList.get(sameItem[2]) == null) {
                                                mSelectedOptionDataList.put(sameItem[2], new ArrayList<PropertyOptions>());
                                            }
                                            mSelectedOptionDataList.get(sameItem[2]).add(item);

                                            multiVariationListAdapter.updateSelectedItemList(mSelectedOptionDataList);
                                            multiVariationListAdapter.updateItemList(mOptionDataList.get(mCurLabel));

                                            mSave.setTextColor(getResources().getColor(ComponentResources.ColorRes.qn_00bfc6));
                                            mSave.setClickable(true);

                                            View contentView = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_variation_selected_button, null);
                                            TextView labelText = contentView.findViewById(ComponentResources.IdRes2.tv_content);
                                            labelText.setText(item.label);
                                            contentView.setTag(item);
                                            mSelectedItemLayout.addView(contentView);
                                            selectedContainer.setVisibility(View.VISIBLE);
                                            recentItemLayout.setVisibility(View.GONE);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                recentItemLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches to the tapped tab's list; a tap on the current tab does nothing. Every tagged tab
     * is reset before the tapped one is highlighted, and the adapter is given the selection map
     * before the new item list.
     */
    private void parseTabClick(View v) {
        if (v.getTag() != null && !v.getTag().equals(mCurLabel)) {
            for (int i=0; i<tabLabel.getChildCount(); i++) {
                if (tabLabel.getChildAt(i).getTag() != null) {
                    View label = tabLabel.getChildAt(i);
                    label.findViewById(ComponentResources.IdRes2.hint_bar).setVisibility(View.GONE);
                    TextView tabText = label.findViewById(ComponentResources.IdRes2.tv_tab_category);
                    tabText.setTextColor(getResources().getColor(ComponentResources.ColorRes.black));
                }
            }
            v.findViewById(ComponentResources.IdRes2.hint_bar).setVisibility(View.VISIBLE);
            TextView tabText = v.findViewById(ComponentResources.IdRes2.tv_tab_category);
            tabText.setTextColor(getResources().getColor(ComponentResources.ColorRes.qn_00bfc6));

            mCurLabel = (String) v.getTag();
            multiVariationListAdapter.updateSelectedItemList(mSelectedOptionDataList);
            multiVariationListAdapter.updateItemList(mOptionDataList.get(mCurLabel));
        }
    }

    private void initTitlebar(String title) {
        setStatusBarTranslucent();

        ((TextView) findViewById(ComponentResources.IdRes2.tv_title)).setText(getString(ComponentResources.StringRes.lazada_light_publish_add_size));
        // Cancel closes the activity without setting a result.
        findViewById(ComponentResources.IdRes2.tv_cancel).setOnClickListener(v -> finish());
    }

}
