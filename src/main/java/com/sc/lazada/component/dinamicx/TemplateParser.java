/*
 * Converts a JSON array of template entries into e objects and hands the whole list to
 * engineRouter.aC. It returns true when engineRouter.c gave a non-null answer for any entry
 * checked. getDinamicTemplate reads name, version and URL from each entry's "template" object.
 */
package com.sc.lazada.component.dinamicx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.af;
import com.taobao.android.dinamicx.template.download.e;

import java.util.ArrayList;
import java.util.List;

public class TemplateParser {

    public boolean addTemplates(af engineRouter, JSONArray templates) {
        // 获取所有的模板信息列表
        List<e> templateInfos = new ArrayList<>(templates.size());
        boolean refresh = false;
        // The unchecked cast assumes every element is a JSONObject; any other element type throws
        // ClassCastException here.
        for (JSONObject obj : (Iterable<JSONObject>) (Iterable) templates) {
            e tempInfo = getDinamicTemplate(obj);
            if (tempInfo != null) {
                templateInfos.add(tempInfo);
            }

            // Once true, refresh stays true and c is not called again. For answers null, non-null,
            // null, the result is true and the third entry is never checked.
            if (!refresh) {
                if (engineRouter.c(tempInfo) != null) {
                    refresh = true;
                } else {
                    refresh = false;
                }
            }
        }
        // Called even when the array is empty, in which case aC gets an empty list.
        engineRouter.aC(templateInfos);
        return refresh;
    }

    public static e getDinamicTemplate(JSONObject JSONObject) {
        e templateInfo = new e();
        // A missing "template" object leaves tempItem null and throws NullPointerException. A
        // missing or non-numeric "version" makes Long.parseLong throw NumberFormatException.
        JSONObject tempItem = JSONObject.getJSONObject("template");
        templateInfo.name = tempItem.getString("name");
        templateInfo.version = Long.parseLong(tempItem.getString("version"));
        templateInfo.templateUrl = tempItem.getString("androidUrl");
        // "androidUrl" wins; "url" is read only when androidUrl is null or empty.
        if (TextUtils.isEmpty(templateInfo.templateUrl)) {
            templateInfo.templateUrl = tempItem.getString("url");
        }
        return templateInfo;
    }

}
