/*
 * Lists the user's bound bank cards and returns the tapped one to the calling activity through
 * setResult. The adapter is created and attached before the request is sent, so both the cache and
 * the network callbacks can add cards to it through initBankData. Tapping a row puts that row's
 * CardInfo in the result intent and finishes the screen.
 */
package com.sc.lazada.taiwan.wallet.bankmanage;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.model.CardInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankManageActivity extends AbsBaseActivity {

    private ListView listView;
    private BankManageAdapter bankManageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WalletResource.layout.activity_bank_manage);
        setStatusBarTranslucent();
        listView = (ListView) findViewById(WalletResource.id.lv_bank);
        bankManageAdapter = new BankManageAdapter(this);
        listView.setAdapter(bankManageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // putExtra with an object only compiles if CardInfo is Serializable or Parcelable;
                // the caller reads it under bankcardInfo from the RESULT_OK intent.
                intent.putExtra("bankcardInfo", (CardInfo) bankManageAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // Posts with null params; onCache and onResponseSuccess both feed initBankData, so cached
        // cards can appear before the network reply.
        MtopHttpClient.requestPostOrCache("mtop.global.merchant.app.bindcards.get", null, false, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String api, String resp, JSONObject jsonData) {
                initBankData(jsonData);
            }

            @Override
            public void onCache(JSONObject cacheData) {
                initBankData(cacheData);
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject jsonObject) {

            }
        });

    }

    /**
     * Takes the card array under model and hands all parsed cards to the adapter in one call, so
     * the list redraws once.
     */
    private void initBankData(JSONObject jsonData) {
        JSONArray jsonArray = jsonData.optJSONArray("model");
        // optJSONArray gives null when model is absent or not an array; then nothing is added and
        // the list stays as it was.
        if (jsonArray != null) {
            ArrayList<CardInfo> cardInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into a JSON string and bound to a CardInfo by
                // fastjson.
                CardInfo cardInfo = JSON.parseObject(jsonArray.optString(i), CardInfo.class);
                cardInfos.add(cardInfo);
            }
            bankManageAdapter.addDataList(cardInfos);
        }
    }
}
