/*
 * Launches another mini program after a server safety check and a user confirmation, and hands
 * data back to the launcher when the launched page returns. navigateToMiniProgram validates the
 * params map, maps the requested environment to a type code and sends an async safe-info request.
 * On a safe reply it shows a dialog whose buttons either start the target page or report a cancel
 * through the callback. The launch puts request key 12131 in the intent and also uses it as the
 * request code. navigateBackMiniProgram later looks for that same key in the current Activity's
 * intent, and only then sets a result carrying the extra data and finishes the Activity.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.common.IWMLCallback;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.safe.AsyncGetNavSafeInfoClient;
import com.taobao.windmill.bundle.network.request.safe.SafeInfo;
import com.taobao.windmill.bundle.network.request.safe.SafeInfoRequestParams;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class NavigatorServiceImpl implements IWMLNavigatorService {
    /**
     * Every outcome goes through the callback, which may be null, so each use is guarded. A null
     * params map, a missing appId, or a non-release environment with no version returns before any
     * network call. Codes used here are -1 when the server says not safe, -2 for null params or
     * incomplete server data, -3 for a missing argument and -4 for a user cancel; network failures
     * pass the server's own code and message.
     */
    @Override
    public void navigateToMiniProgram(final Context context, String pageUrl,Map<String,Object> params,final IWMLCallback<Boolean> callback) {
        if(params != null){
            String appId = "";
            // A key that is present but maps to null still passes this check, so appId can be null
            // rather than empty.
            if(params.containsKey("appId")){
                appId = (String) params.get("appId");
            } else {
                if (callback != null) {
                    callback.onError("-3","appId 缺失");
                }
                return;
            }

            // Release is 0. Only "trial" and "develop" give 1; any other or absent envVersion
            // falls back to 0. Example: envVersion "trial" gives envType "1", so the version key
            // becomes required below.
            String envType = "0";
            if(params.containsKey("envVersion")){
                String envVersion = (String) params.get("envVersion");
                if(TextUtils.equals(envVersion,"release")){
                    envType = "0";
                } else if(TextUtils.equals(envVersion,"trial")){
                    envType = "1";
                } else if(TextUtils.equals(envVersion,"develop")){
                    envType = "1";
                } else {
                    envType = "0";
                }
            }

            String pagePath = "";
            if(params.containsKey("path")){
                pagePath = (String) params.get("path");
            }

            if(params.containsKey("frameType")){
                String frameType = (String) params.get("frameType");
            }

            // Declared final so the dialog's click listener can capture it; path is copied into a
            // final local for the same reason.
            final Object extra;

            if(params.containsKey("extraData")){
                extra = params.get("extraData");
            } else {
                extra = null;
            }

            // A release launch that omits version sends an empty version in the request.
            String version = "";
            if(params.containsKey("version")){
                version = (String) params.get("version");
            } else {
                // non-release versions need an explicit version
                if(!TextUtils.equals(envType,"0")) {
                    if (callback != null) {
                        callback.onError("-3", "预览版本需要填写version");
                    }
                    return;
                }
            }

            final String path = pagePath;
            SafeInfoRequestParams requestParams = new SafeInfoRequestParams(pageUrl,appId,envType,version);

            // The listener is a raw type, so onSuccess receives Object and casts it to SafeInfo
            // before handling.
            AsyncGetNavSafeInfoClient requestClient = new AsyncGetNavSafeInfoClient(requestParams, new MtopRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    handleSafeInfo((SafeInfo) data);
                }

                @Override
                public void onFailure(MtopResponse mtopResponse) {
                    // A null response still produces one error callback, with empty code and
                    // message.
                    if (callback != null) {
                        if (mtopResponse != null) {
                            callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                        } else {
                            callback.onError("", "");
                        }
                    }
                }


                // data.safe is a string read with Boolean.parseBoolean, so only a case-insensitive
                // "true" grants the launch; null data or any other value reports -1.
                public void handleSafeInfo(final SafeInfo data){
                    if (data != null && Boolean.parseBoolean(data.safe)) {
                        // appName is needed for the dialog text and appUrl as the base of the
                        // launch URL, so a missing one stops before any dialog is shown.
                        if(TextUtils.isEmpty(data.appName) || TextUtils.isEmpty(data.appUrl)){
                            if (callback != null) {
                                callback.onError("-2","服务端错误，缺少必要信息");
                            }
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        builder.setMessage("即将打开[" + data.appName + "]");
                        AlertDialog alertDialog = builder
                                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The page path becomes the _wml_path query parameter,
                                        // encoded by appendQueryParameter. Example: base "x?a=1"
                                        // with path "pages/index" gives
                                        // "x?a=1&_wml_path=pages%2Findex". An empty path adds
                                        // nothing.
                                        Uri.Builder uriBuilder = Uri.parse(data.appUrl).buildUpon();

                                        if(!TextUtils.isEmpty(path)){
                                            uriBuilder.appendQueryParameter("_wml_path",path);
                                        }

                                        String orgUrl = uriBuilder.build().toString();

                                        // Only an Activity can start for a result; with any other
                                        // context, Allow launches nothing and no callback fires.
                                        if (context instanceof Activity) {
                                            if (extra != null) {
                                                // extraData must implement Serializable, or this
                                                // cast throws inside the click handler.
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("_wml_extra_data", (Serializable) extra);
                                                Intent intent = new Intent();
                                                intent.putExtra("orgUrl",orgUrl);
                                                intent.putExtra("wmlNavRequestKey", 12131);
                                                // The data URI keeps orgUrl's query but swaps its
                                                // scheme and host for windmill and wml.cn and its
                                                // path for openlink/windmill.htm. setPackage keeps
                                                // resolution inside this app.
                                                intent.setData(Uri.parse(orgUrl).buildUpon().scheme("windmill")
                                                        .authority("wml.cn")
                                                        .path("openlink/windmill.htm").build());
                                                intent.putExtras(bundle);
                                                intent.setPackage(context.getPackageName());
                                                // If no Activity handles the rewritten link, the
                                                // start throws, and the retry targets WMLActivity
                                                // directly with the unmodified orgUrl as data. The
                                                // extras stay on the intent.
                                                try {
                                                    ((Activity) context).startActivityForResult(intent, 12131);
                                                } catch (Throwable e) {
                                                    intent.setData(Uri.parse(orgUrl));
                                                    intent.setClass(context, WMLActivity.class); // specify the class
                                                    ((Activity) context).startActivityForResult(intent, 12131);
                                                }
                                            } else {
                                                // Same launch as above, but without the extra-data
                                                // bundle.
                                                Intent intent = new Intent();
                                                intent.putExtra("orgUrl",orgUrl);
                                                intent.putExtra("wmlNavRequestKey", 12131);
                                                intent.setData(Uri.parse(orgUrl).buildUpon().scheme("windmill")
                                                        .authority("wml.cn")
                                                        .path("openlink/windmill.htm").build());
                                                intent.setPackage(context.getPackageName());
                                                try {
                                                    ((Activity) context).startActivityForResult(intent, 12131);
                                                } catch (Exception e) {
                                                    intent.setData(Uri.parse(orgUrl));
                                                    intent.setClass(context, WMLActivity.class); // specify the class
                                                    ((Activity) context).startActivityForResult(intent, 12131);
                                                }
                                            }
                                            // Success means an Activity start was requested, not
                                            // that the target page loaded.
                                            if (callback != null) {
                                                callback.onSuccess(true);
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (callback != null) {
                                            callback.onError("-4", "User Canceled");
                                        }
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (callback != null) {
                                            callback.onError("-4", "User Canceled");
                                        }
                                    }
                                }).create();
                        // The message view exists only after show(), so the two-line ellipsized
                        // cap is applied afterward. A failure here is only logged, and the dialog
                        // stays shown without the cap.
                        alertDialog.show();
                        try {
                            View messageTxt = alertDialog.findViewById(android.R.id.message);
                            if (null!=messageTxt&& messageTxt instanceof TextView ){
                                TextView textView = (TextView) messageTxt;
                                textView.setMaxLines(2);
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        } catch (Exception e) {
                            Log.e("", "favorShop: ",e );
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("-1","No Permission");
                        }
                    }
                }
            });

            // The request runs asynchronously, so this method returns at once and every result
            // arrives through the listener.
            requestClient.executeAysnc();
        } else {
            if (callback != null) {
                callback.onError("-2","Param为空");
            }
        }
    }


    /**
     * Returns true only when this Activity was started with request key 12131; it then sets
     * RESULT_OK with extraData under _wml_extra_data and finishes the Activity. params must not be
     * null. In every other case it returns false and leaves the Activity open.
     */
    @Override
    public boolean navigateBackMiniProgram(Context context, Map<String, Object> params) {
        Object extra;

        if(params.containsKey("extraData")){
            extra = params.get("extraData");
        } else {
            extra = null;
        }

        if(context instanceof Activity){
            Activity activity = (Activity) context;
            Intent argIntent = activity.getIntent();
            // The default of 0 makes Activities opened any other way return false.
            int navReqeustKey = argIntent.getIntExtra("wmlNavRequestKey",0);
            if(navReqeustKey == 12131){
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The key matches the one the launcher uses for the outgoing extras. A missing
                // extraData is stored as a null entry.
                bundle.putSerializable("_wml_extra_data", (Serializable) extra);
                data.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
