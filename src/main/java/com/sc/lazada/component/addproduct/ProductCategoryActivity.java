/*
 * Walks the category tree one level at a time until the user picks a leaf, which is returned under
 * "resultCategory". Each level's children are fetched by parent id and cached in
 * mCategoryDataList, while mCurCategoryId names the level on screen and decides both which cached
 * list an item position indexes and whether a response is displayed. A row of breadcrumb tabs in
 * tabCategory mirrors the path: the root tab is tagged "1", each opened category adds an untagged
 * separator plus a tab tagged with its id, and tapping a tab shows that level again.
 */
package com.sc.lazada.component.addproduct;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.adapter.CategoryListAdapter;
import com.sc.lazada.component.addproduct.bean.Category;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCategoryActivity extends AbsBaseActivity {
    /**
     * Children lists keyed by parent category id as a string; entries are only ever added, so
     * revisiting a level shows it without a new request.
     */
    private HashMap<String, ArrayList<Category>> mCategoryDataList = new HashMap<>();
    private ListView listView;
    private CategoryListAdapter categoryListAdapter;
    private LinearLayout tabCategory;
    private String mCurCategoryId;
    private CoTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ComponentResources.LayoutRes2.activity_product_category);
        initTitlebar();
        tabCategory = findViewById(ComponentResources.IdRes2.tab_category);
        listView = findViewById(ComponentResources.IdRes2.category_list);

        View child = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_category_tab_text, null);
        tabCategory.addView(child);
        // Tag "1" matches the root id requested at the end of onCreate; only tagged tab views
        // react to taps.
        child.setTag("1");
        child.setOnClickListener(v -> parseTabClick(v));

        categoryListAdapter = new CategoryListAdapter(this);
        listView.setAdapter(categoryListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the cached list of the current level, which is the list the
            // adapter was last given for it.
            Category category =  mCategoryDataList.get(mCurCategoryId).get(position);
            if(category.isLeaf) {
                Intent intent = new Intent();
                intent.putExtra("resultCategory", category);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                int tabIndex = -1;
                // Untagged separators are skipped; the loop finds which tab holds the current
                // level and resets every tab to the unselected style.
                for(int i=0;i<tabCategory.getChildCount();i++) {
                    if(tabCategory.getChildAt(i).getTag()!=null) {
                        if(tabCategory.getChildAt(i).getTag().equals(mCurCategoryId)) tabIndex = i;
                        ((TextView)tabCategory.getChildAt(i).findViewById(ComponentResources.IdRes2.tv_tab_category)).setTextColor(getResources().getColor(ComponentResources.ColorRes.black));
                        tabCategory.getChildAt(i).findViewById(ComponentResources.IdRes2.hint_bar).setVisibility(View.GONE);
                    }
                }

                if(tabIndex!=-1) {
                    // Drops every view after the current tab, so crumbs deeper than the level
                    // being left disappear. Example: tabs root, sep, A, sep, B with A current at
                    // index 2 remove indices 4 and 3, and the new separator and tab then follow A.
                    for(int i=tabCategory.getChildCount()-1;i>tabIndex;i--) {
                        tabCategory.removeViewAt(i);
                    }
                }
                View child2 = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_category_tab_split, null);
                tabCategory.addView(child2);
                child2 = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_category_tab_text, null);
                ((TextView)child2.findViewById(ComponentResources.IdRes2.tv_tab_category)).setText(category.name);
                tabCategory.addView(child2);
                // The id is switched before any request so the response for this level passes the
                // current-level check in parseSuccessResult.
                mCurCategoryId = String.valueOf(category.id);
                child2.setTag(mCurCategoryId);
                child2.setOnClickListener(v -> parseTabClick(v));
                // Clearing first keeps the parent's rows from showing while the children load.
                categoryListAdapter.cleanItemList();

                if(mCategoryDataList.get(mCurCategoryId)!=null) {
                    categoryListAdapter.updateItemList(mCategoryDataList.get(mCurCategoryId));
                } else {
                    getCategoryList(mCurCategoryId+"");
                }

            }
        });
        // Starts at the root level, id "1", which the root tab's tag also uses.
        mCurCategoryId = "1";
        getCategoryList("1");
    }

    private void parseTabClick(View view) {
        // Taps on a separator or on the tab already shown do nothing; deeper tabs stay in place,
        // unlike after a list tap.
        if(view.getTag()==null||view.getTag().equals(mCurCategoryId)) return ;
        for(int i=0;i< tabCategory.getChildCount();i++) {
            if(tabCategory.getChildAt(i).getTag()!=null) {
                View view1 = tabCategory.getChildAt(i);
                view1.findViewById(ComponentResources.IdRes2.hint_bar).setVisibility(View.GONE);
                ((TextView)view1.findViewById(ComponentResources.IdRes2.tv_tab_category)).setTextColor(getResources().getColor(ComponentResources.ColorRes.black));
            }
        }
        view.findViewById(ComponentResources.IdRes2.hint_bar).setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(ComponentResources.IdRes2.tv_tab_category)).setTextColor(getResources().getColor(ComponentResources.ColorRes.qn_00bfc6));
        mCurCategoryId = (String)view.getTag();
        // Shows the cached list for that level, or fetches it when none is cached yet.
        if(mCategoryDataList.get(mCurCategoryId)!=null) {
            categoryListAdapter.updateItemList(mCategoryDataList.get(mCurCategoryId));
        } else {
            categoryListAdapter.cleanItemList();
            getCategoryList(mCurCategoryId);
        }
    }

    private void initTitlebar(){
        setStatusBarTranslucent();
        titleBar = findViewById(ComponentResources.IdRes2.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(ComponentResources.ColorRes.white));
        titleBar.setBackActionDrawable(getResources().getDrawable(ComponentResources.DrawableRes.ic_back_arrow_black));
        titleBar.setTitleTextColor(getResources().getColor(ComponentResources.ColorRes.black));
    }

    /**
     * The categoryId is captured by the callbacks so each response is cached under the id it was
     * requested for, even if the user has moved on.
     */
    public void getCategoryList(final String categoryId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("categoryId", categoryId);
        params.put("version", "1");
        MtopHttpClient.requestPostOrCache("mtop.lazada.lsms.product.subcategoryquery", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String apiName, String requestId, JSONObject data) {
                parseSuccessResult(data, categoryId);
            }

            @Override
            public void onResponseError(String apiName, String requestId, JSONObject data) {
            }

            @Override
            public void onCache(JSONObject data) {
                parseSuccessResult(data, categoryId);
            }
        });

    }

    private void parseSuccessResult(JSONObject data, String categoryId)
    {
        JSONArray jsonArray = data.optJSONArray("model");
        ArrayList<Category> categories = new ArrayList<>();
        for(int i=0;i<jsonArray.length();i++) {
            String categoryStr = jsonArray.optString(i);
            // Each element is turned back into JSON text and bound to Category by fastjson.
            Category category = JSON.parseObject(categoryStr, Category.class);
            categories.add(category);
        }
        // The level that responded is cached, and its list is shown only if it is still current.
        mCategoryDataList.put(categoryId, categories);
        // Example: the user opens category 10 and returns to the root tab before the reply; the
        // reply for 10 is cached but the root list stays on screen.
        if(categoryId.equals(mCurCategoryId)) {
            categoryListAdapter.updateItemList(categories);
        }
    }
}
