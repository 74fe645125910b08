/*
 * Applies a template's data-bound attributes to one view. It reads the ViewProperties recorded on
 * the view, evaluates each data expression against the DataContext, merges in the fixed
 * properties, and hands the result to the DinamicFunction looked up by the view's type name. It
 * then stores the context's sub-data on the view and asks the same function to bind it.
 */
package com.taobao.android.dinamic;

import android.view.View;

import com.taobao.android.dinamic.model.DataContext;
import com.taobao.android.dinamic.dinamic.DinamicFunction;
import com.taobao.android.dinamic.expression.ExpressionEvaluator;
import com.taobao.android.dinamic.log.DinamicLogger;
import com.taobao.android.dinamic.property.ViewProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * DinamicViewBinder
 */

final class DinamicViewBinder {

    /**
     * 初始化<code>View</code>的基本属性，属性值可能是变量表达式，也可能是具体的常量数值
     *
     * @param view 实际的控件View实例
     */
    static void bindProperties(View view, DataContext dataContext) {

        // Properties are read back from the view itself, so they must have been attached when the
        // view was created.
        ViewProperties viewProperties = ViewPropertyHelper.getViewProperties(view);
        
        Map<String, String> dataPropertyNameMap = viewProperties.dataProperties;
        Map<String, String> subDatas = viewProperties.subDataProperties;
        DinamicFunction function = DinamicFacade.getFunction(viewProperties.viewType);

        // With no data properties, setAttributes is not called at all, even if fixed properties
        // exist.
        if (!dataPropertyNameMap.isEmpty()) {
            Map<String, Object> attrValues = new HashMap<>();
            ArrayList<String> attrKeys = new ArrayList<>(10);
            for (String propertyName : dataPropertyNameMap.keySet()) {
                Object attrValue = ExpressionEvaluator.evaluate(dataPropertyNameMap.get(propertyName), viewProperties.viewType, dataContext);
                /**
                 * 将表达式的解析结果存入的伪属性的Map
                 */
                attrValues.put(propertyName, attrValue);

                // A null result is still stored under its name; it is only logged, and only in
                // debug mode.
                if (null == attrValue && DinamicFacade.isDebugable()) {
                    String message = String.format("表达式 %s=%s 解析出来的结果为null",
                            propertyName, dataPropertyNameMap.get(propertyName));
                    DinamicLogger.log(DinamicFacade.TAG, message);
                }
            }

            // Keys are captured before the fixed properties are merged, so attrKeys lists just the
            // evaluated names. For example, data {text} and fixed {text:"a", color:"red"} give
            // attrKeys [text] and attrValues {text:"a", color:"red"}, because putAll overwrites
            // the evaluated text.
            attrKeys.addAll(attrValues.keySet());
            attrValues.putAll(viewProperties.fixedProperties);
            /**
             * 设置属性
             */
            function.setAttributes(view, attrValues, attrKeys, dataContext);
        }

        if (!subDatas.isEmpty()) {
            // The sub-data is placed on the view under SUB_DATA_TAG_ID before bindSubData runs, so
            // it is already there during that call.
            view.setTag(ViewTagIds.SUB_DATA_TAG_ID, dataContext.getSubData());
            function.bindSubData(view, dataContext);
        }
    }

}
