/*
 * Implements IDataLogger by handing each log call to TaskExecutor, where the values are flattened
 * into one string and written through TLog.loge under the "apm" tag.
 */
package com.taobao.monitor.adapter.log;

import com.taobao.monitor.executor.TaskExecutor;
import com.taobao.monitor.impl.logger.IDataLogger;
import com.taobao.tao.log.TLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 数据日志导出工具
 */
public class TLogDataLogger implements IDataLogger{

    @Override
    public void log(final String tag, final Object... values) {
        // Formatting runs inside the task, so the values are read when it runs, not when log is
        // called.
        TaskExecutor.start(new Runnable() {
            @Override
            public void run() {
                TLog.loge("apm",tag,format2String(values));
            }
        });
    }

    /**
     * <p>将参数转换成字符串</p>
     */
    private String format2String(Object... values) {
        if (values != null && values.length != 0) {
            String result;
            StringBuilder builder = new StringBuilder();
            for (Object obj : values) {
                if (obj != null) {
                    // Null entries are skipped, and each kept value gets a "->" prefix; for
                    // example ("a", map) becomes "->a->{...}", with the map as JSON.
                    result = obj instanceof Map ? map2Json((Map) obj) : obj.toString();
                    builder.append("->");
                    builder.append(result);
                }
            }
            return builder.toString();
        }
        // Null or empty varargs give an empty string.
        return "";
    }

    private String map2Json(Map map) {
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }
}
