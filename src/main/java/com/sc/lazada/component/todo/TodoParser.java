package com.sc.lazada.component.todo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.mtop.rxjava2.parse.BaseParser;

public class TodoParser extends BaseParser {
    @Override
    protected Object parseData(JSONObject jsonObject) throws JSONException {
        return parseTodoData(jsonObject);
    }

    protected TodoData parseTodoData(JSONObject data) throws JSONException {
        LazadaLog.debug("todo", "list:" + data);
        TodoData todoData = new TodoData();
        List<TodoEntity> entities = new ArrayList<>();
        if (null != data) {
            JSONArray array = data.optJSONArray("missionDOS");
            // The opt getters fall back on missing keys: "" for strings, false for booleans and 0
            // for ints, so an absent clickable reads as not clickable.
            todoData.setTitle(data.optString("title"));
            todoData.setDisplay(data.optBoolean("display"));
            todoData.setCompleteRatio(data.optString("completeRatio"));
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.optJSONObject(i);
                    TodoEntity entity = new TodoEntity();
                    entity.completed = object.optBoolean("completed");
                    entity.displayed = object.optBoolean("displayed");
                    entity.linkUrl = object.optString("linkUrl");
                    entity.postUrl = object.optString("postUrl");
                    entity.title = object.optString("title");
                    entity.type = object.optString("type");
                    entity.eventName = object.optString("eventName");
                    entity.description = object.optString("description");
                    entity.support = object.optBoolean("support");
                    entity.needResponse = object.optBoolean("needResponse");
                    entity.taskId = object.optString("taskId");
                    entity.clickable = object.optInt("clickable");
                    // Without bizData, url, appkey, qapUrl and qapExtraData stay null; with it,
                    // url and appkey become "" when absent.
                    JSONObject objectBizData = object.optJSONObject("bizData");
                    if (objectBizData != null) {
                        entity.url = objectBizData.optString("url");
                        entity.appkey = objectBizData.optString("appkey");
                        // page is itself a JSON string whose url becomes qapUrl, and bizData's
                        // extraData is copied only when page parses. A malformed page only prints
                        // the stack trace, leaves both fields null, and the entity is still added.
                        String page = objectBizData.optString("page");
                        if (!TextUtils.isEmpty(page)) {
                            try {
                                JSONObject pageJo = new JSONObject(page);
                                entity.qapUrl = pageJo.optString("url");
                                entity.qapExtraData = objectBizData.optString("extraData");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    entities.add(entity);
                }
                // Attached only when missionDOS exists, so an empty array gives an empty list
                // rather than none.
                todoData.setTodoEntities(entities);
            }
        }
        return todoData;
    }
}
