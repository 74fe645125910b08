/*
 * Lets the user choose a product brand, either from a searchable list or from recently chosen
 * brands, and returns the choice to the caller. The list starts with one fixed no-brand entry, and
 * each edit of the search field sends a brand search whose success or cached response refills the
 * adapter. Recent brands live in SpUtils under a per-country key as comma-separated "name_id"
 * entries, newest first, and are rebuilt as tappable chips in onCreate. Both ways of choosing
 * finish with RESULT_OK, the chosen BrandBean under "result" and the incoming PropertyMember
 * echoed under "tag".
 */
package com.sc.lazada.component.addproduct;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.adapter.BrandListAdapter;
import com.sc.lazada.component.addproduct.bean.BrandBean;
import com.sc.lazada.component.addproduct.bean.PropertyMember;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.SpUtils;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductBrandActivity extends AbsBaseActivity {
    private EditText mSearch;
    private ListView listView;
    private PropertyMember propertyMember;

    private BrandListAdapter brandListAdapter;
    private FlexboxLayout recentFlexLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ComponentResources.LayoutRes2.activity_product_brand);
        propertyMember = (PropertyMember) getIntent().getSerializableExtra("data");
        // finish() only marks the activity to close; the rest of onCreate still runs.
        if(propertyMember==null) {
            finish();
        }
        initTitlebar();
        listView = findViewById(ComponentResources.IdRes2.brand_list);
        mSearch = findViewById(ComponentResources.IdRes2.et_search);
        brandListAdapter = new BrandListAdapter(this);
        listView.setAdapter(brandListAdapter);


        // Added before any search runs, so the no-brand option is on screen even while the search
        // field is empty.
        BrandBean brandBean = new BrandBean();
        brandBean.createOption = false;
        brandBean.id = 39704 + "";
        brandBean.text = getResources().getString(ComponentResources.StringRes.lazada_light_publish_no_brand);
        brandListAdapter.addItem(brandBean);

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchStr = s.toString();
                // Every edit, including clearing the field, sends the whole current text as the
                // search keyword.
                getBrand(searchStr);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BrandBean model = (BrandBean) brandListAdapter.getItem(position);
            // When the stored value is empty, split yields a single empty entry; it has no
            // underscore, so the loop skips it, and appending it below only adds a trailing comma
            // that the next split(",") drops.
            String[] recentBrands = SpUtils.getString("addProduct" + CountryConfig.getCountryCode(), "brand").split(",");
            boolean needAdd = true;
            if(recentBrands!=null&&recentBrands.length>0) {
                for(String spStr : recentBrands) {
                    String[] spBrands = spStr.split("_");
                    // Entries are compared only by the id that follows the last underscore.
                    if(spBrands.length>=2) {
                        if(model.id.equals(spBrands[spBrands.length-1])) {
                            needAdd = false;
                        }
                    }

                }
            }

            if(needAdd) {
                String value = model.text+"_"+model.id;
                // The new entry goes first, followed by at most four older ones, so the list holds
                // five at most. Example: stored "A_1,B_2,C_3,D_4,E_5" and picking F with id 6
                // gives "F_6,A_1,B_2,C_3,D_4". A brand already stored is neither added again nor
                // moved to the front.
                int count = recentBrands.length>4?4:recentBrands.length;
                for(int i=0;i<count;i++) {
                    value+=","+recentBrands[i];
                }
                SpUtils.putValue("addProduct" + CountryConfig.getCountryCode(), "brand", value);
            }
            Intent intent = new Intent();
            // The caller's PropertyMember is returned under "tag" so the result can be matched to
            // the property the screen was opened for.
            intent.putExtra("result", model);
            intent.putExtra("tag", propertyMember);
            setResult(RESULT_OK, intent);
            finish();
        });

        recentFlexLayout = findViewById(ComponentResources.IdRes2.layout_recent_item);
        String recentBrandStr = SpUtils.getString("addProduct" + CountryConfig.getCountryCode(), "brand");
        if(!TextUtils.isEmpty(recentBrandStr)) {
            findViewById(ComponentResources.IdRes2.brand_recent_divider).setVisibility(View.VISIBLE);
            String[] arrs = recentBrandStr.split(",");
            // A non-empty value can still split to nothing: ",,," yields a zero-length array
            // because split drops trailing empty strings, and then the recent section is hidden.
            if(arrs==null||arrs.length<=0) {
                findViewById(ComponentResources.IdRes2.brand_recent_divider).setVisibility(View.GONE);
                recentFlexLayout.setVisibility(View.GONE);
            } else {
                recentFlexLayout.setVisibility(View.VISIBLE);
                for(String str: arrs) {
                    // Splitting at the last underscore keeps underscores inside the name:
                    // "Big_Co_77" gives name "Big_Co" and id "77". Entries without any underscore
                    // are skipped.
                    int sep = str.lastIndexOf('_');
                    if(sep<0) {
                        continue;
                    }
                    BrandBean brandBean2 = new BrandBean();
                    brandBean2.text = str.substring(0, sep);
                    brandBean2.id = str.substring(sep+1);
                    View child = LayoutInflater.from(this).inflate(ComponentResources.LayoutRes2.item_variation_selected_button, null);
                    ((TextView)child.findViewById(ComponentResources.IdRes2.tv_content)).setText(brandBean2.text);
                    child.setTag(brandBean2);
                    recentFlexLayout.addView(child);
                    // A chip returns the same extras as a list tap but leaves the stored recent
                    // order untouched.
                    child.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        BrandBean tagObj = (BrandBean) v.getTag();
                        intent.putExtra("result", tagObj);
                        intent.putExtra("tag", propertyMember);
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                }
            }
        }

    }

    private void initTitlebar(){
        setStatusBarTranslucent();
        CoTitleBar titleBar = findViewById(ComponentResources.IdRes2.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(ComponentResources.ColorRes.white));
        titleBar.setBackActionDrawable(getResources().getDrawable(ComponentResources.DrawableRes.ic_back_arrow_black));
        titleBar.setTitleTextColor(getResources().getColor(ComponentResources.ColorRes.black));
    }

    /**
     * Sends the keyword with version 1 to the brand search API; the success and cache callbacks
     * both feed parseSuccessResult, and an error leaves the list as it was.
     */
    private void getBrand(String key) {
        Map<String, String> params = new HashMap<>(1);
        params.put("version", "1");
        params.put("keyword", key);
        MtopHttpClient.requestPostOrCache("mtop.lazada.lsms.product.brandsearch", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String apiName, String requestId, JSONObject data) {
                parseSuccessResult(data);
            }

            @Override
            public void onResponseError(String apiName, String requestId, JSONObject data) {

            }

            @Override
            public void onCache(JSONObject data) {
                parseSuccessResult(data);
            }
        });
    }

    private void parseSuccessResult(JSONObject data)
    {
        // A missing "model" array yields an empty list, which is still passed to the adapter.
        JSONArray jsonArray = data.optJSONArray("model");
        ArrayList<BrandBean> beans = new ArrayList<>();
        for(int i=0;jsonArray!=null&&i<jsonArray.length();i++) {
            String brandJson = jsonArray.optString(i);
            // Each array element is turned back into JSON text and bound to BrandBean by fastjson;
            // entries flagged createOption are left out.
            BrandBean brandBean  = JSON.parseObject(brandJson, BrandBean.class);
            if(!brandBean.createOption)
            beans.add(brandBean);
        }
        brandListAdapter.updateItemList(beans);
    }
}
