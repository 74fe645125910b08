/*
 * Singleton that decides whether a timed activity skin is active and pushes that state to
 * observers bound to skin codes. loadSkinConfig reads the Orange namespace, or falls back to the
 * copy last saved in preferences. It then checks the open flag, the type and the time window, and
 * keeps the h5 colors in skinJson. loadSkinConfig does not notify observers; applySkin must be
 * called afterwards to push a changed state. bindObserver syncs a new observer at once, and
 * applySkin and unregister select observers by walking each bound code's parent chain.
 */
package com.sc.lazada.core.skin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.taobao.orange.OrangeConfig;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkinManager {

    /**
     * Used both as the Orange config namespace and as the preference key for the saved copy.
     */
    private static final String NAMESPACE = "activity_skin_config";

    /**
     * Only configs whose type equals this exact string are applied.
     */
    private static final String ACTIVITY_SKIN_TYPE = "0705";

    /**
     * SimpleDateFormat parses in the device's default time zone, which sets where the start and
     * end times fall.
     */
    private SimpleDateFormat formatter;

    /**
     * 观察者集合：存储 皮肤code 与 视图 的关联
     */
    private Map<SkinCode, SkinObserver> observers = new HashMap<>();
    private Map<CoTitleBar, SkinObserver> titleBarObservers = new HashMap<>();

    /**
     * 已注册的皮肤code
     */
    private List<SkinCode> registeredCodes = new ArrayList<>();

    private JSONObject skinJson = null;

    /**
     * Set true only together with a non-null skinJson, and reset together with it.
     */
    private boolean skinActive = false;

    private static class Holder {
        private static final SkinManager INSTANCE = new SkinManager();
    }

    public static SkinManager getInstance() {
        return Holder.INSTANCE;
    }

    private SkinManager() {
    }

    private SimpleDateFormat getFormatter() {
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return formatter;
    }

    public void loadSkinConfig(long timestamp) {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(NAMESPACE);

        if (config == null || config.size() == 0) {
            // The saved copy is written only while a skin window was active and is emptied
            // otherwise, so this fallback can only bring back the last active config.
            String configJsonStr = PreferenceStore.getDefaultPreferences().getString(NAMESPACE, "");
            JSONObject configJson = JSON.parseObject(configJsonStr);
            config = JSON.toJavaObject(configJson, Map.class);
            if (config == null || config.size() == 0) {
                skinJson = null;
                skinActive = false;
                return;
            }
        }

        // Boolean.parseBoolean accepts "true" in any letter case; anything else, including a
        // missing key, skips straight to the reset.
        if (Boolean.parseBoolean(config.get("open")) && ACTIVITY_SKIN_TYPE.equals(config.get("type"))) {
            try {
                Date beginDate = getFormatter().parse(config.get("start_time"));
                Date endDate = getFormatter().parse(config.get("end_time"));

                // Passing 0 means "check against now".
                if (timestamp == 0) {
                    timestamp = System.currentTimeMillis();
                }

                // Both ends are inclusive: with a start of 1000 and an end of 2000, timestamps
                // 1000 and 2000 are active and 2001 is not.
                if (beginDate.getTime() <= timestamp && endDate.getTime() >= timestamp) {
                    skinJson = new JSONObject();
                    // Copies the three h5 values under shorter keys; a missing key stores null.
                    skinJson.put("header_image", config.get("h5_header_image"));
                    skinJson.put("header_color", config.get("h5_header_color"));
                    skinJson.put("bottom_button_color", config.get("h5_bottom_button_color"));

                    skinActive = true;

                    PreferenceStore.getDefaultPreferences().putString(NAMESPACE, JSON.toJSONString(config));

                    return;
                }
            } catch (Exception e) {
                // A missing or malformed start or end time throws here and falls through to the
                // reset below.
                e.printStackTrace();
            }
        }

        // Reached when the skin is closed, has the wrong type, is outside its window or fails to
        // parse; also clears the saved copy.
        PreferenceStore.getDefaultPreferences().putString(NAMESPACE, "");
        skinJson = null;
        skinActive = false;
    }

    public boolean isSkinActive() {
        return skinActive;
    }

    public JSONObject getSkinJson() {
        return skinJson;
    }

    /**
     * 注册皮肤code，只纪录有效的code；重复注册时应用皮肤
     *
     * @param skinCode 皮肤code
     * @see #unregister(SkinCode)
     * @see #bindObserver(SkinCode, SkinObserver)
     */
    public void register(SkinCode skinCode) {
        if (skinCode == null) {
            return;
        }

        // contains uses SkinCode.equals on the full code, so an equal but separately built code
        // counts as a repeat.
        if (registeredCodes.contains(skinCode)) {
            applySkin(skinCode); // 重复注册也需要做皮肤应用
        } else {
            registeredCodes.add(skinCode);
        }
    }

    public void applySkin(SkinCode skinCode) {
        if (skinCode == null) {
            return;
        }

        // Read once so every observer in this pass gets the same state.
        final boolean skinActive = isSkinActive();

        Set<SkinCode> skinCodes = observers.keySet();
        SkinCode nodeSkinCode;
        for (Iterator<SkinCode> iterator = skinCodes.iterator(); iterator.hasNext(); ) {

            nodeSkinCode = iterator.next();
            SkinObserver observer = observers.get(nodeSkinCode);

            // Observers already in the target state are skipped before the chain walk.
            if (observer == null || !observer.differsFrom(skinActive)) {
                // skipped node -> continue
                continue;
            }

            boolean isInScope = false;
            SkinCode currentNodeSkinCode = nodeSkinCode;
            do {
                if (skinCode.equals(currentNodeSkinCode)) {
                    isInScope = true;
                    break;
                }

                if (currentNodeSkinCode == null || currentNodeSkinCode.getParent() == null) {
                    isInScope = false;
                    break;
                }

                currentNodeSkinCode = currentNodeSkinCode.getParent();
            } while (true);


            if (isInScope) {
                observer.setApplied(skinActive);
            }
        }
    }

    /**
     * 取消注册皮肤code，并移除该code范围内的观察者
     *
     * @param skinCode 皮肤code info
     * @see #register(SkinCode)
     * @see #bindObserver(SkinCode, SkinObserver)
     */
    public void unregister(SkinCode skinCode) {
        if (skinCode == null) {
            return;
        }

        // Removal matches by full-code equality, like register.
        registeredCodes.remove(skinCode);

        // Removing through the iterator avoids ConcurrentModificationException while looping over
        // the key set.
        Iterator<SkinCode> iterator = observers.keySet().iterator();
        while (iterator.hasNext()) {
            SkinCode nodeSkinCode = iterator.next();

            boolean isInScope = false;
            SkinCode currentNodeSkinCode = nodeSkinCode;
            do {
                if (skinCode.equals(currentNodeSkinCode)) {
                    isInScope = true;
                    break;
                }
                if (currentNodeSkinCode == null || currentNodeSkinCode.getParent() == null) {
                    isInScope = false;
                    break;
                }
                currentNodeSkinCode = currentNodeSkinCode.getParent();
            } while (true);

            if (isInScope) {
                iterator.remove();
            }
        }
    }

    /**
     * 绑定皮肤处理器
     *
     * @param skinCode 皮肤code info
     * @param observer 皮肤处理器
     * @see #unbindObserver(SkinCode)
     */
    public void bindObserver(SkinCode skinCode, SkinObserver observer) {
        if (skinCode == null || observer == null) {
            return;
        }

        if (observer != null) {
            // The observer is brought to the current state before it is stored. put then replaces
            // any observer bound to an equal code, and the replaced one is not reset.
            observer.setApplied(isSkinActive()); // observer 立即获取视图绘制
        }

        this.observers.put(skinCode, observer);
    }

    /**
     * 取消绑定皮肤处理器
     *
     * @param skinCode 皮肤code info
     * @see #bindObserver(SkinCode, SkinObserver)
     */
    public void unbindObserver(SkinCode skinCode) {
        if (skinCode == null) {
            return;
        }

        // The removed observer keeps whatever skin state it had; it is not reset.
        this.observers.remove(skinCode);
    }

}
