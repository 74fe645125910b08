/*
 * Learns which renderer address is opened most often and offers it as the one to prebuild.
 * recordRenderUrl strips the query and, in the background, counts each visit in a weight map. It
 * also adds a timestamped record to a newest-first list, saves the list as JSON in KeyValueStore
 * and recomputes the heaviest address. On its first run, calculateMaxWeightRenderUrl builds the
 * weight map from the configured base address plus the saved records, dropping old ones; later
 * runs just rescan the map. getPredictedRenderUrl returns the last result, or the configured
 * default when prediction or prebuilding is off.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.utils.AsyncUtils;
import com.taobao.windmill.bundle.container.utils.DowngradeUtils;
import com.taobao.windmill.bundle.container.utils.KeyValueStore;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenderUrlPredictor {

    /**
     * Created on the first getInstance call; the weight map, the records and the current choice
     * live on this one object.
     */
    private static RenderUrlPredictor instance;

    /**
     * Null until the first calculateMaxWeightRenderUrl run; it is a ConcurrentHashMap and is
     * updated from the background task in recordRenderUrl.
     */
    private Map<String, Integer> renderUrlWeights;
    /**
     * Newest record first; loaded lazily by getRenderUrlRecords.
     */
    private List<RenderUrlRecord> renderUrlRecords;
    /**
     * The last heaviest address; null until calculateMaxWeightRenderUrl has run.
     */
    private String currentRenderUrl;

    private static final String defaultRenderUrl = "https://static.example/code/npm/miniapp-framework/0.1.74/dist/native/renderer.html";

    /**
     * Starting weight of the base address, so it stays chosen until another address is seen more
     * often; ten times this value is the record limit.
     */
    private static final int defaultRenderUrlWeight = 2;

    /**
     * 5 × 24 × 3600 × 1000 ms = 432000000.
     */
    private static final long recordExpireMillis = 432000000L;// 5日

    private RenderUrlPredictor() {
    }

    public static RenderUrlPredictor getInstance() {
        if (instance == null) {
            instance = new RenderUrlPredictor();
        }
        return instance;
    }

    /**
     * Does nothing when prebuilding or prediction is off.
     */
    public void recordRenderUrl(final String url) {
        // 关闭预渲染则不执行
        if (RenderPool.isPreBuildClosed()) return;

        if (isPredictClosed()) {
            return;
        }

        // 放在后台执行
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The first call builds the weights from saved records, which also loads
                    // renderUrlRecords; without it the map and the list used below would be null.
                    if (renderUrlWeights == null) {
                        calculateMaxWeightRenderUrl(getRenderUrl());
                    }

                    final Uri mainUri = Uri.parse(url);
                    final Uri uri = mainUri.buildUpon().clearQuery().build();
                    final String renderUrl = uri.toString();

                    // Addresses with no version, or a version below 0.1.68, are neither counted
                    // nor saved.
                    if (!isLazyLoadSupported(renderUrl)) return;

                    if (renderUrlWeights.containsKey(renderUrl)) {
                        renderUrlWeights.put(renderUrl, renderUrlWeights.get(renderUrl) + 1);
                    } else {
                        renderUrlWeights.put(renderUrl, 1);
                    }

                    // Inserted at index 0 so the list stays newest first; when the weights are
                    // built, the limit keeps the first entries and drops the rest.
                    renderUrlRecords.add(0, new RenderUrlRecord(renderUrl, System.currentTimeMillis()));
                    Log.d("RenderPool", "record render url: " + url);

                    //保存
                    saveRenderUrlRecords();
                    //计算
                    calculateMaxWeightRenderUrl(getRenderUrl());

                } catch (Exception e) {
                    Log.e("RenderPool", "recordRenderUrl error", e);
                }
            }
        };
        new AsyncUtils.AsyncTaskBuilder()
                .setRunnable(runnable)
                .build()
                .execute();
    }

    /**
     * Takes the last x.y.z group in the url, so a path holding 1.2.3 and then 0.1.74 yields
     * 0.1.74. It passes that to DowngradeUtils.compareByOperator with ">=" against 0.1.68; no
     * match or a failed comparison gives false.
     */
    static boolean isLazyLoadSupported(String url) {
        String appVersion = "";

        Pattern pattern = Pattern.compile("\\d+(\\.\\d+){2}");
        Matcher matcher = pattern.matcher(url);
        while (matcher.find()) {
            appVersion = matcher.group();
        }

        // 0.1.68 支持懒加载
        if (!TextUtils.isEmpty(appVersion)) {
            try {
                return DowngradeUtils.compareByOperator(">=", appVersion, "0.1.68");
            } catch (Exception e) {
                Log.e("RenderPool", "isSupportLazyLoad version compare error", e);
            }
        }
        return false;
    }

    /**
     * 是否关闭预测
     */
    private static boolean isPredictClosed() {
        // Prediction is off only when "closeRenderUrlPredict" is exactly "true" in the performance
        // group.
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> config = remoteConfigService.getConfigsByGroup("group_windmill_performance");
            if (config != null && !config.isEmpty()) {
                return "true".equals(config.get("closeRenderUrlPredict"));
            }
        }
        return false;
    }

    /**
     * Returns the "renderUrl" config value, or the built-in default when the service, the group or
     * the value is missing or empty.
     */
    public static String getRenderUrl() {
        // 后台配置
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        String renderUrl = null;
        if (remoteConfigService != null) {
            Map<String, String> config = remoteConfigService.getConfigsByGroup("group_windmill_performance");
            if (config != null && !config.isEmpty()) {
                renderUrl = config.get("renderUrl");
            }
        }
        if (TextUtils.isEmpty(renderUrl)) {
            renderUrl = defaultRenderUrl;
        }
        return renderUrl;
    }

    /**
     * Reads "defaultRenderUrlWeight"; a missing or non-numeric value keeps 2.
     */
    private static int getDefaultRenderUrlWeight() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        int result = defaultRenderUrlWeight;

        if (remoteConfigService != null) {
            Map<String, String> config = remoteConfigService.getConfigsByGroup("group_windmill_performance");
            if (config != null && !config.isEmpty()) {
                String weight = config.get("defaultRenderUrlWeight");
                try {
                    if (!TextUtils.isEmpty(weight)) {
                        result = Integer.parseInt(weight);
                    }
                } catch (Exception e) {
                    Log.e("RenderPool", "getMainRenderUrlWeight error", e);
                }
            }
        }

        return result;
    }

    /**
     * The field is assigned before parsing, so a parse failure leaves an empty list; the stored
     * JSON is then overwritten with an empty string so the bad value is not parsed again.
     */
    private List<RenderUrlRecord> getRenderUrlRecords() {
        if (renderUrlRecords == null) {
            renderUrlRecords = new ArrayList<>();
            String recordJson = KeyValueStore.getString(WMLEnvironment.getInstance().getApplication(), "renderUrlRecordList", null);

            if (!TextUtils.isEmpty(recordJson)) {
                try {
                    List<RenderUrlRecord> list = JSON.parseObject(recordJson, new TypeReference<List<RenderUrlRecord>>() {
                    });
                    if (list != null && !list.isEmpty()) {
                        renderUrlRecords.addAll(list);
                    }
                } catch (Exception e) {
                    KeyValueStore.putString(WMLEnvironment.getInstance().getApplication(), "renderUrlRecordList", "");
                    Log.e("RenderPool", "initRenderUrlRecordList json parse error", e);
                }
            }

        }
        return renderUrlRecords;
    }

    /**
     * The weight table is built only once; later calls just rescan it, and baseRenderUrl is then
     * returned only if no weight is above zero.
     */
    public String calculateMaxWeightRenderUrl(String baseRenderUrl) throws Exception {
        int max = 0;
        this.currentRenderUrl = baseRenderUrl;

        if (renderUrlWeights == null) {
            int count = 0;
            int rendererWeight = getDefaultRenderUrlWeight();
            // With weight 2, at most 20 fresh records are counted.
            int recordNumber = rendererWeight * 10;//默认最大20个记录
            long timeNow = System.currentTimeMillis();

            renderUrlWeights = new ConcurrentHashMap<>();
            renderUrlWeights.put(baseRenderUrl, rendererWeight);
            max = rendererWeight;
            Iterator<RenderUrlRecord> recordIterator = getRenderUrlRecords().iterator();

            // Walks the records newest first: those older than five days or past the limit are
            // removed from the list, and each other record adds one to its address. Example with
            // base weight 2 and fresh records A, A, A, B: A reaches 3 and becomes current, and B
            // stays at 1.
            while (recordIterator.hasNext()) {
                RenderUrlRecord recordItem = recordIterator.next();
                // 设置5天为过期时长
                if (timeNow - recordItem.timeStamp > recordExpireMillis) {
                    recordIterator.remove();
                    //  删除过期
                } else if (count >= recordNumber) {
                    recordIterator.remove();
                    //  删除旧的数据
                } else {
                    if (renderUrlWeights.containsKey(recordItem.renderUrl)) {
                        int weight = renderUrlWeights.get(recordItem.renderUrl) + 1;
                        renderUrlWeights.put(recordItem.renderUrl, weight);
                        // The strict comparison keeps the earlier leader on a tie, so the base
                        // address wins against another address with the same weight.
                        if (max < weight) {
                            max = weight;
                            currentRenderUrl = recordItem.renderUrl;
                        }
                    } else {
                        renderUrlWeights.put(recordItem.renderUrl, 1);
                        if (max < 1) {
                            max = 1;
                            currentRenderUrl = recordItem.renderUrl;
                        }
                    }

                    count++;
                }
            }
        } else {
            //  计算最大值
            Set<String> keys = renderUrlWeights.keySet();

            // Because max starts at 0 here, a tie goes to whichever key the map yields first.
            for (String key : keys) {
                int value = renderUrlWeights.get(key);
                if (max < value) {
                    max = value;
                    currentRenderUrl = key;
                }
            }
        }

        Log.d("RenderPool", "maxWeightRenderUrl is: " + currentRenderUrl);

        return currentRenderUrl;
    }

    public String getPredictedRenderUrl() {
        String defaultRenderUrl = RenderUrlPredictor.getRenderUrl();

        // 关闭预渲染时返回默认地址
        if (RenderPool.isPreBuildClosed()) {
            Log.d("RenderPool", "predict render url closed.");
            return defaultRenderUrl;
        }

        if (isPredictClosed()) {
            Log.d("RenderPool", "predict render url closed.");
            return defaultRenderUrl;
        }

        // currentRenderUrl is set only by calculateMaxWeightRenderUrl, so before any run the
        // configured default is returned.
        return TextUtils.isEmpty(this.currentRenderUrl) ? defaultRenderUrl : this.currentRenderUrl;
    }

    private void saveRenderUrlRecords() {
        // An empty list is never written, so the stored value stays as it was.
        if (renderUrlRecords == null || renderUrlRecords.isEmpty()) {
            return;
        }
        String json = JSON.toJSONString(renderUrlRecords);
        KeyValueStore.putString(WMLEnvironment.getInstance().getApplication(), "renderUrlRecordList", json);
    }

    /**
     * Public fields and the no-argument constructor let fastjson convert records to and from the
     * JSON kept in KeyValueStore.
     */
    private static class RenderUrlRecord implements Serializable {

        public String renderUrl;

        /**
         * Milliseconds from System.currentTimeMillis, compared against recordExpireMillis.
         */
        public long timeStamp;

        public RenderUrlRecord() {

        }

        public RenderUrlRecord(String renderUrl, long timeStamp) {
            this.renderUrl = renderUrl;
            this.timeStamp = timeStamp;
        }
    }
}
