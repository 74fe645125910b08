/*
 * Turns the data object of the admin-account response into an AdminAccountPage, reading hasAdmin,
 * totalPage and the users array into one user object per element.
 */
package com.sc.lazada.me.im.adminaccount;

import com.sc.lazada.net.mtop.rxjava2.parse.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminAccountParser extends BaseParser {

    @Override
    protected Object parseData(JSONObject dataJsonObject) throws JSONException {
        return parseAdminAccount(dataJsonObject);
    }

    protected AdminAccountPage parseAdminAccount(JSONObject jsonObject) throws JSONException {
        AdminAccountPage adminAccount = new AdminAccountPage();
        // A null data object yields null, which the presenter handles like an empty page.
        if(jsonObject == null){
            return null;
        }
        // The opt getters return false, 0 or an empty string for missing keys instead of throwing.
        adminAccount.setHasAdmin(jsonObject.optBoolean("hasAdmin"));
        adminAccount.setTotalPage(jsonObject.optInt("totalPage"));

        JSONArray adminAccountListJson =  jsonObject.optJSONArray("users");
        // A missing or empty users array leaves the list null rather than empty.
        if(adminAccountListJson != null && adminAccountListJson.length() > 0){
            int len = adminAccountListJson.length();
            List<AdminAccountPage.AdminAccountUser> adminAccountList = new ArrayList<>(len);
            for(int i = 0; i < len; i++){
                // getJSONObject throws JSONException when an element is not an object, which fails
                // the whole parse.
                JSONObject adminAccountJson = adminAccountListJson.getJSONObject(i);
                AdminAccountPage.AdminAccountUser user = new AdminAccountPage.AdminAccountUser();
                user.setEmail(adminAccountJson.optString("email"));
                user.setName(adminAccountJson.optString("name"));
                user.setUserId(adminAccountJson.optLong("userId"));
                adminAccountList.add(user);
            }
            adminAccount.setList(adminAccountList);
        }

        return adminAccount;
    }
}
