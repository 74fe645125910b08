/*
 * Reads the bundle list from the bundles.json asset, creates each listed bundle by reflection and
 * registers it with BundleManager. Each entry names a class and, optionally, a static factory
 * method. An entry that fails to load is logged and skipped.
 */
package com.sc.lazada.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.sc.lazada.platform.bundle.AbstractBundle;
import com.sc.lazada.platform.bundle.BundleManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleLoader {

    public static void loadBundles(Context base) {
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = base.getResources().getAssets();
        try {
            InputStream is = assetManager.open("bundles.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(
                is));
            String str;
            // If the asset cannot be opened, the buffer stays empty. The JSONObject constructor
            // then throws, and no bundle is registered.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            JSONObject object = new JSONObject(sb.toString());
            JSONArray array = object.optJSONArray("bundles");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if an element is not an object. That JSONException
                    // escapes the per-entry catch and ends the whole loop, so later entries are
                    // not loaded.
                    JSONObject bundleObject = array.getJSONObject(i);
                    String clz = bundleObject.optString("class");
                    String method = bundleObject.optString("method");
                    // Entries without a class name are skipped without any log line.
                    if (!TextUtils.isEmpty(clz)) {

                        try {
                            Class bundleClass = Class.forName(clz);
                            if (bundleClass != null) {
                                AbstractBundle bundle;
                                // Without a method name, the class needs an accessible no-argument
                                // constructor. With one, the named public no-argument method is
                                // called statically (null receiver) and its return value becomes
                                // the bundle.
                                if (TextUtils.isEmpty(method)) {
                                    bundle = (AbstractBundle)bundleClass
                                        .newInstance();
                                } else {
                                    bundle = (AbstractBundle)bundleClass
                                        .getMethod(method).invoke(null);
                                }

                                Log.i("APP",
                                    "register bundle success: "
                                        + bundle.getName());
                                BundleManager.getInstance().register(bundle);
                            } else {
                                Log.e("APP",
                                    "load bundle failed, no class found: " + clz);
                            }
                        } catch (Exception e) {
                            // Covers a missing class, a failing constructor or factory, and a
                            // result that is not an AbstractBundle; the loop continues with the
                            // next entry.
                            Log.e("APP",
                                "load bundle failed, exception:" + clz);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
