/*
 * Turns a JSON response object into a WorktimeBean, returning null for a null object.
 */
package com.sc.lazada.me.im.worktime;

import com.sc.lazada.net.mtop.rxjava2.parse.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WorktimeParser extends BaseParser {
    @Override
    protected Object parseData(JSONObject jsonObject) throws JSONException {
        return parseWorktime(jsonObject);
    }

    protected WorktimeBean parseWorktime(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        WorktimeBean worktimeBean = new WorktimeBean();
        // Flags are read as text and passed to Boolean.parseBoolean, so a JSON true or the string
        // true in any letter case gives true, and any other value or a missing key gives false.
        worktimeBean.setWeekdayEnabled(Boolean.parseBoolean(jsonObject.optString("isWeekdayEnable")));
        worktimeBean.setWeekendEnabled(Boolean.parseBoolean(jsonObject.optString("isWeekendEnable")));
        // A missing sellerId becomes 0 through optLong.
        worktimeBean.setSellerId(jsonObject.optLong("sellerId"));
        worktimeBean.setWeekdayEnd(jsonObject.optString("weekdayEnd"));
        worktimeBean.setWeekdayStart(jsonObject.optString("weekdayStart"));
        worktimeBean.setWeekendEnd(jsonObject.optString("weekendEnd"));
        worktimeBean.setWeekendStart(jsonObject.optString("weekendStart"));

        return worktimeBean;
    }
}
