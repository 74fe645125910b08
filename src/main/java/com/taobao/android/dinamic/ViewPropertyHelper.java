package com.taobao.android.dinamic;

import android.view.View;

import com.taobao.android.dinamic.property.ViewProperties;

/**
 * Reads the template properties a Dinamic view keeps under PROPERTY_TAG_ID.
 */
public class ViewPropertyHelper {
    public static ViewProperties getViewProperties(View view) {
        return (ViewProperties) view.getTag(DinamicConstants.PROPERTY_TAG_ID);
    }
}
