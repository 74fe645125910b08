package com.taobao.qianniu.qap.utils;

import android.support.v4.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.qianniu.qap.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @Description Weex 中给组件自动赋 id 值，
 *  Weex 中支持给组件设置 “testId”，通过设置这个值，框架里自动设置 id 和 contentDescription
 *
 *  此类统一管理 weex 中的 view id
 */
public class WeexTestIdHelper {
    /**
     * Keyed by the caller's key; each value maps a testId to the id name assigned to it.
     */
    private static Map<String, Map<String, String>> instanceTestIds = new ArrayMap<>();

    // The key each instance's test ids were stored under.
    private static Map<WXSDKInstance, String> instanceKeys = new WeakHashMap<>();

    // The ids handed out, weex_id_9 down to weex_id_0, so each name matches the id it is paired with.
    private static final int[] viewIds = {R.id.weex_id_9, R.id.weex_id_8, R.id.weex_id_7, R.id.weex_id_6,
            R.id.weex_id_5, R.id.weex_id_4, R.id.weex_id_3, R.id.weex_id_2, R.id.weex_id_1, R.id.weex_id_0};

    private static final int COUNT = viewIds.length;

    // 下一个要使用的 id 下标，每次使用后加1，用完一轮后从头开始
    private static int nextIdIndex = 0;

    /**
     * Get the next view id from the predefined ids, cycling through them.
     */
    public static Pair<String, Integer> nextViewId(){
        // The name counts down while the index counts up; with 3 ids, index 0 yields "weex_id_2"
        // paired with viewIds[0].
        Pair<String, Integer> pair = Pair.create("weex_id_" + (COUNT - 1 - nextIdIndex), viewIds[nextIdIndex]);
        // Wraps after COUNT ids, so later components reuse ids already given to other views.
        nextIdIndex = (nextIdIndex + 1) % COUNT;
        return pair;
    }

    /**
     * Refresh all the test ids below this instance, repeated every 2 seconds while the view exists.
     */
    public static void refreshTestIdsPeriodically(WXSDKInstance instance, View weexView, String key){
        instanceKeys.put(instance, key);
        final WeakReference<WXSDKInstance> weakInstance = new WeakReference<>(instance);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Once the instance is collected, its entry is dropped and no further refresh is
                // posted.
                if (weakInstance.get() == null){
                    instanceTestIds.remove(key);
                    return;
                }

                if (!instanceTestIds.containsKey(key)){
                    instanceTestIds.put(key, new HashMap<String, String>());
                }
                assignTestIds(weakInstance.get().getRootComponent(), instanceTestIds.get(key));

                if (weexView != null) {
                    // The weex view gets every instance's map as JSON, while matching slices below
                    // get only this key's map.
                    weexView.setContentDescription(JSON.toJSONString(instanceTestIds));
                    //找到Weex含有这个weexView的子View
                    View lytContainer = weexView.getRootView().findViewById(R.id.lyt_ge_container);
                    if(lytContainer != null && lytContainer instanceof ViewGroup){
                        ViewGroup containerGroup = (ViewGroup)lytContainer;
                        for (int i = 0; i < containerGroup.getChildCount(); i++) {
                            final View slice = containerGroup.getChildAt(i);
                            if(slice != null){
                                final View weexContentView = slice.findViewById(weexView.getId());
                                if(weexContentView != null){
                                    //给包含该 weexView 的子 View 设置当前实例的 testId 信息
                                    slice.setContentDescription(JSON.toJSONString(instanceTestIds.get(key)));
                                }
                            }

                        }

                    }
                    // Rescheduling only happens while weexView is non-null, so a null view runs a
                    // single pass.
                    weexView.postDelayed(this, 2000L);
                }

            }
        };
        // The first pass runs synchronously on the calling thread.
        runnable.run();
    }

    /**
     * Remove testIds info for a WXSDKInstance.
     */
    public static void removeInstanceTestIds(WXSDKInstance instance){
        instanceTestIds.remove(instanceKeys.remove(instance));
    }

    private static void assignTestIds(WXComponent node, Map<String, String> testIds){
        if (node == null){
            return;
        }

        View hostView = node.getHostView();
        if (hostView != null){
            if (node.getAttrs().get("testId") != null && node.getAttrs().get("testId") instanceof String) {
                //1. 找到 WXComponent 名为 testId 的值
                String testId = (String)node.getAttrs().get("testId");
                // A testId already recorded keeps its first id, so refreshes do not consume new
                // ids; duplicate testIds get only one.
                if (testId != null && !testIds.containsKey(testId)){
                    //2. 然后从预先定义好的值里拿到一个可以给当前组件使用的 view id
                    Pair<String, Integer> idPair = nextViewId();
                    //3. 给这个组件的 hostView 赋予这个 id 值
                    hostView.setId(idPair.second);
                    //4. 记录 testId 对应的 id 名称
                    testIds.put(testId, idPair.first);
                }
            }
        }
        if (node instanceof WXVContainer) {
            WXVContainer<?> container = (WXVContainer<?>)node;
            // Children are visited last to first, so later siblings receive ids before earlier
            // ones.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                assignTestIds(container.getChild(i), testIds);
            }
        }
    }

    public static void clearAllTestIds(){
        instanceTestIds.clear();
    }

}
