/*
 * Static helpers that convert chart settings: a 0–1 opacity becomes a 0–255 alpha, and a JSON
 * array string becomes a fixed-length float array.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.alibaba.fastjson.JSONArray;

public class ChartUtils {
    public static int toAlphaValue(Float alpha){
        if(alpha==null){
            alpha=0.33f;
        }
        // Casting truncates. A null alpha becomes 0.33, which gives 84, and 0.5 gives 127.
        return (int) (alpha*255);
    }

    /**
     * 把JSON数组字符串转换成float数组，数量不足时返回null
     */
    public static float[] parseFloatArray(String str,int length){
        JSONArray jsonArray=JSONArray.parseArray(str);
        if(jsonArray==null||jsonArray.size()<length){
            return null;
        }
        float[] results=new float[length];
        for (int i=0;i<length;i++){
            results[i]=jsonArray.getFloatValue(i);
        }
        return results;
    }
}
