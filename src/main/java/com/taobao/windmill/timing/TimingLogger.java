/*
 * Measures elapsed time for a named task: the constructor marks the start, each addSplit records
 * the milliseconds since the previous split, and free-form properties can be attached. dumpLog
 * writes the splits and total to logcat at the chosen level and always recomputes the total.
 * dumpToFile and getTotalTime reuse an already fixed total and fix it when none is set. dumpToFile
 * appends everything as Markdown tables to a file in the external cache directory. Splits and
 * properties sit in concurrent collections, so several threads can add to them.
 */
package com.taobao.windmill.timing;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 打点计时类，用于统计代码耗时
 */
public class TimingLogger {

    private static final String LOG_DIR_NAME = "wml.timing.logger";
    private static final String FILE_NAME = "timing.log";

    private List<Pair<String, Long>> splits;
    private Map<String, String> properties;
    private String TAG;
    /**
     * One of the android.util.Log priority constants; any other value logs at debug level.
     */
    private int mLogType;
    private long lastSplitTime;
    private long startTime = 0;
    /**
     * Holds a duration in milliseconds, not a timestamp; 0 means not yet fixed, so a 0 ms total is
     * recomputed on each call.
     */
    private long mEndTime = 0;

    public TimingLogger(int logType, String tag) {
        splits = new CopyOnWriteArrayList<>();
        properties = new ConcurrentHashMap<>();
        mLogType = logType;
        this.TAG = tag;
        startTime = System.currentTimeMillis();
        lastSplitTime = startTime;
    }

    /**
     * 添加属性信息，例如：lanaguage = js
     */
    public void addProperty(String k, String v) {
        properties.put(k, v);
    }

    /**
     * 添加属性信息，例如：lanaguage = js
     */
    public void addProperties(Map<String, String> extras) {
        properties.putAll(extras);
    }


    /**
     * 添加打点
     *
     * @param splitTag 个性化标记
     */
    public void addSplit(String splitTag) {
        long currTime = System.currentTimeMillis();
        // Measured from the previous split, or from construction for the first one: splits at 100
        // ms and 250 ms after start record 100 and 150.
        long spitTime = currTime - lastSplitTime;
        // Read again from the clock, so the moment between the two reads falls into no split.
        lastSplitTime = System.currentTimeMillis();
        splits.add(new Pair(splitTag, spitTime));
    }

    /**
     * 输出至logcat
     */
    public void dumpLog() {
        try {
            long totalTime = System.currentTimeMillis() - startTime;
            // Overwrites any total already fixed by dumpToFile or getTotalTime.
            mEndTime = totalTime;
            log("WMLTimingLogger start");
            if (!splits.isEmpty()) {
                for (Pair<String, Long> split : splits) {
                    log(split.first + ":" + split.second);
                }
            }
            log("WMLTimingLogger end:" + totalTime);
        } catch (Exception e) {
            Log.e(TAG, "WMLTimingLogger dumpLog error", e);
        }
    }

    /**
     * 输出至文件
     */
    public void dumpToFile(Context context) {
        try {
            // Reuses the total fixed by an earlier dumpLog or getTotalTime, so file and logcat
            // agree.
            long totalTime = mEndTime > 0 ? mEndTime : System.currentTimeMillis() - startTime;
            mEndTime = totalTime;
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("## ").append(TAG).append(" \n \n");
            if (!properties.isEmpty()) {
                logBuilder.append("### properties ").append("\n \n");
                logBuilder.append("| ").append("name").append(" | ").append("value").append(" | ").append("\n");
                logBuilder.append("|:-:|:-:").append("| ").append("\n");
                for (String key : properties.keySet()) {
                    logBuilder.append("| ").append(key).append(" | ").append(properties.get(key)).append("| ").append("\n");
                }
                logBuilder.append("\n");
            }
            if (!splits.isEmpty()) {
                logBuilder.append("### log content ").append("\n \n");
                logBuilder.append("| ").append("name").append(" | ").append("cost(ms)").append(" | ").append("\n");
                logBuilder.append("|:-:|:-:").append("| ").append("\n");
                for (Pair<String, Long> split : splits) {
                    logBuilder.append("| ").append(split.first).append(" | ").append(split.second).append("| ").append("\n");
                }
            }
            // The total row is written even when there are no splits.
            logBuilder.append("| ").append("total").append(" | ").append(totalTime).append("| ").append("\n");
            logBuilder.append("\n \n");
            File f = getLogFile(context);
            // A new file and an existing writable file are both appended to; an existing read-only
            // file only logs an error.
            if (!f.exists()) {
                writeStringToFile(f, logBuilder.toString());
            } else {
                if (f.canWrite()) {
                    writeStringToFile(f, logBuilder.toString());
                } else {
                    Log.e(TAG, "WMLTimingLogger dumpToFile error");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "WMLTimingLogger dumpToFile error", e);
        }
    }

    public List<Pair<String, Long>> getSplits() {
        return splits;
    }

    public long getTotalTime() {
        // Fixes the total on first call; later calls return that same value.
        mEndTime = mEndTime > 0 ? mEndTime : System.currentTimeMillis() - startTime;
        return mEndTime;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * 输出到logcat
     */
    private void log(String msg) {
        switch (mLogType) {
            case Log.VERBOSE:
                Log.v(TAG, msg);
                break;
            case Log.DEBUG:
                Log.d(TAG, msg);
                break;
            case Log.INFO:
                Log.i(TAG, msg);
                break;
            case Log.WARN:
                Log.w(TAG, msg);
                break;
            case Log.ERROR:
                Log.e(TAG, msg);
                break;
            default:
                Log.d(TAG, msg);
        }
    }

    private File getLogFile(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable; the resulting
        // exception is caught by dumpToFile.
        String dirPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + LOG_DIR_NAME;
        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        String logFilePath = dirPath + File.separator + FILE_NAME;
        return new File(logFilePath);
    }

    private String writeStringToFile(File f, String s) {
        try {
            // Append mode, so each dump adds a section after earlier ones instead of replacing
            // them.
            FileOutputStream fos = new FileOutputStream(f, true);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                bos.write(s.getBytes());
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            Log.e("WMLTimingLogger", "writeString2LocalFile", e);
        }
        // Returns the path whether or not the write succeeded.
        return f.getAbsolutePath();
    }
}
