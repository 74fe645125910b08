// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the region picker;
// lists CountryUtil's regions and returns the one tapped as the "region" extra.
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.utils.CountryUtil;

import java.util.ArrayList;
import java.util.List;

public class AliUserRegionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<RegionInfo> regions = CountryUtil.getRegions();
        List<String> labels = new ArrayList<>();
        for (RegionInfo info : regions) {
            labels.add(info.name + " " + info.code);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("region", (Parcelable) regions.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
