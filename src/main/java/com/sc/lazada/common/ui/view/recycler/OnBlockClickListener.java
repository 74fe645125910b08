package com.sc.lazada.common.ui.view.recycler;

import android.view.View;

/**
 * Click target handed to RecyclerBlock. The blocks in this package pass null. The CLICK_TYPE_
 * values run from 1 to 9 and are all distinct.
 */
public interface OnBlockClickListener {
	int CLICK_TYPE_BANNER_ITEM = 1;			//Click Banner Item
	int CLICK_TYPE_CAMPAIGNS = 2;			//Click Campaigns
	int CLICK_TYPE_CAMPAIGNS_ITEM = 3;		//Click Campaigns.Item
	int CLICK_TYPE_DASHBOARD_ITEM = 4;		//Click Dashboard.Item
	int CLICK_TYPE_DASHBOARD_ADD = 5;		//Click Dashboard.Add
	int CLICK_TYPE_PLUGIN_ITEM = 6;			//Click Plugin Item
	int CLICK_TYPE_TODO = 7;				//Click TODO Item
	int CLICK_TYPE_COMMON_DASHBOARD = 8;    //Click Dashboard Item
	int CLICK_TYPE_GROWTH_CENTER = 9;       //Click Growth Center Item

	void onClick(View child, Object data, int point);
}
