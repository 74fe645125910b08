/*
 * Converts a license JSON object into a LicenseStore and maps ApiType values to the group keys
 * that store uses. fromJson fills three things in order: one name-to-License map per key of
 * "apiMap"; a group "4" built from "serverDomainList", in which each domain becomes a License with
 * auth false; and display scopes keyed by scopeName. getLicenseKey gives HTTP the same "4" key,
 * which is how domain entries are found by API type.
 */
package com.taobao.windmill.bundle.wopc.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.wopc.constants.ApiType;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseStore;
import com.taobao.windmill.bundle.wopc.model.Scope2;

import java.util.HashMap;
import java.util.Map;

public class LicenseParser {

    public static LicenseStore fromJson(JSONObject data) {
        if (data == null) return null;

        LicenseStore licenseStore = new LicenseStore();
        licenseStore.appKey = data.getString("appKey");
        JSONObject apiMap = data.getJSONObject("apiMap");

        if (apiMap != null) {
            // Each key of apiMap names a group. Within a group, a later entry with the same name
            // replaces the earlier one in the map.
            for (String apiType : apiMap.keySet()) {
                JSONArray apiArray = apiMap.getJSONArray(apiType);
                Map<String, License> apiLicenseMap = new HashMap<>();
                for (Object object : apiArray) {
                    License license = JSON.parseObject(object.toString(), License.class);
                    // Entries without a name are skipped, because the name is the lookup key.
                    if (TextUtils.isEmpty(license.name)) continue;

                    apiLicenseMap.put(license.name, license);
                }
                licenseStore.addLicense(apiType, apiLicenseMap);
            }
        }

        // Server domains are added as their own group after the apiMap groups are stored, under
        // the key "4".
        JSONArray domainArray = data.getJSONArray("serverDomainList");
        if (domainArray != null && !domainArray.isEmpty()) {
            Map<String, License> apiLicenseMap = new HashMap<>();
            for (Object item : domainArray) {
                // Each item is cast to String, so a non-string element throws ClassCastException.
                String domain = (String) item;
                if (TextUtils.isEmpty(domain)) continue;

                License license = new License();
                license.name = domain;
                // Domain entries are created with auth set to false.
                license.auth = false;
                apiLicenseMap.put(domain, license);
            }
            licenseStore.addLicense("4", apiLicenseMap);
        }

        JSONArray scopeArray = data.getJSONArray("displayScopes");
        if (scopeArray != null && !scopeArray.isEmpty()) {
            for (Object object : scopeArray) {
                Scope2 scope = JSON.parseObject(object.toString(), Scope2.class);
                if (scope != null) {
                    // Scopes go in under scopeName, so two scopes with the same name leave
                    // whichever addScope keeps.
                    licenseStore.addScope(scope.scopeName, scope);
                }
            }
        }
        return licenseStore;
    }

    public static String getLicenseKey(ApiType apiType) {
        // Mapping: MTOP → "MTOP_API", WINDMILL_API → "WINDMILL_API", HTTP → "4", and anything
        // else, including null, → "99".
        return ApiType.MTOP.equals(apiType)
                ? "MTOP_API"
                : ApiType.WINDMILL_API.equals(apiType)
                        ? "WINDMILL_API"
                        : ApiType.HTTP.equals(apiType) ? "4" : "99";
    }
}
