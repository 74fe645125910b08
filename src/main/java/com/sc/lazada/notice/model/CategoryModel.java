package com.sc.lazada.notice.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.notice.domain.NoticeCategory;
import com.sc.lazada.platform.hint.HintManager;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.component.IComponentService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notice categories of the seller: the list with unread counts and notification switches (API
 * names from the component service's API map), a per-user local copy of the list, and the
 * notification sound and platform switches.
 */
public class CategoryModel {

    private static final String API_CATEGORY_SETTING = "mtop.alibaba.iopnotify.category.setting";
    private static final String KEY_CATEGORIES = "k_notice_categories";

    public interface CategoryListCallback {
        void onLoadListSuccess(List<NoticeCategory> categoryList);

        void onLoadListError(String code, String msg);

        void onLoadUnreadSuccess(Map<String, Integer> unreadMap);
    }

    public interface NotificationSettingsCallback {
        void onLoadSettingsSuccess(List<NoticeCategory> categories);

        void onLoadSettingsError(String category, String code);

        void onUpdateSettingsError(String categoryCode, String errorCode, String errorMessage);

        void onLoadSoundSuccess(boolean receiveSound);

        void onUpdateSoundError();

        void onLoadPlatformSettingSuccess(boolean isOpen);
    }

    private CategoryListCallback listCallback;
    private NotificationSettingsCallback settingsCallback;

    public CategoryModel(CategoryListCallback callback) {
        listCallback = callback;
    }

    public CategoryModel(NotificationSettingsCallback callback) {
        settingsCallback = callback;
    }

    private static String api(String key) {
        IComponentService service = ServiceManager.getInstance().getService(IComponentService.class);
        Map<String, String> apis = service == null ? null : service.getApiMap();
        return apis == null ? null : apis.get(key);
    }

    private static List<NoticeCategory> parseCategories(JSONObject data) {
        return data == null ? null : JSON.parseArray(data.optString("model"), NoticeCategory.class);
    }

    public void loadCategories(long userId) {
        MtopHttpClient.requestPost(api("API_CATEGORY_LIST"), null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                List<NoticeCategory> list = parseCategories(data);
                if (list == null) {
                    listCallback.onLoadListError(retCode, retMsg);
                } else {
                    listCallback.onLoadListSuccess(list);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                listCallback.onLoadListError(retCode, retMsg);
            }
        });
    }

    /**
     * Unread counts per category code, from the category list; kept in HintManager too.
     */
    public void loadCategoryUnread() {
        MtopHttpClient.requestPost(api("API_CATEGORY_LIST"), null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                List<NoticeCategory> list = parseCategories(data);
                if (list == null) {
                    return;
                }
                Map<String, Integer> unread = new HashMap<>();
                org.json.JSONArray array = data.optJSONArray("model");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    String code = item.optString("categoryCode");
                    int count = item.optInt("unread");
                    unread.put(code, count);
                    HintManager.getInstance().setCategoryUnread(code, count, true);
                }
                listCallback.onLoadUnreadSuccess(unread);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
            }
        });
    }

    public void requestCategories(long userId, boolean settings) {
        MtopHttpClient.requestPost(api("API_CATEGORY_LIST"), null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                List<NoticeCategory> list = parseCategories(data);
                if (list == null) {
                    settingsCallback.onLoadSettingsError(null, retCode);
                } else {
                    settingsCallback.onLoadSettingsSuccess(list);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                settingsCallback.onLoadSettingsError(null, retCode);
            }
        });
    }

    public void saveCategories(long userId, List<NoticeCategory> categories) {
        PreferenceStore.getPreferences(String.valueOf(userId)).putString(KEY_CATEGORIES, JSON.toJSONString(categories));
    }

    public List<NoticeCategory> queryCategories(long userId) {
        String saved = PreferenceStore.getPreferences(String.valueOf(userId)).getString(KEY_CATEGORIES, null);
        return TextUtils.isEmpty(saved) ? null : JSON.parseArray(saved, NoticeCategory.class);
    }

    public void updateNotificationSettings(final String categoryCode, boolean isNotice) {
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryCode", categoryCode);
        params.put("needNotice", String.valueOf(isNotice));
        MtopHttpClient.requestPost(API_CATEGORY_SETTING, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                settingsCallback.onUpdateSettingsError(categoryCode, retCode, retMsg);
            }
        });
    }

    public void loadSoundSettings() {
        loadSwitch(api("API_SOUND_GET"), false);
    }

    public void loadPlatformSettings() {
        loadSwitch(api("API_PLATFORM_GET"), true);
    }

    private void loadSwitch(String api, final boolean platform) {
        if (TextUtils.isEmpty(api)) {
            return;
        }
        MtopHttpClient.requestPost(api, null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                boolean on = data != null && data.optBoolean("model");
                if (platform) {
                    settingsCallback.onLoadPlatformSettingSuccess(on);
                } else {
                    settingsCallback.onLoadSoundSuccess(on);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
            }
        });
    }

    public void updateSoundSettings(boolean receiveSound) {
        updateSwitch(api("API_SOUND_SETTING"), receiveSound);
    }

    public void updatePlatformSettings(boolean isOpen) {
        updateSwitch(api("API_PLATFORM_SETTING"), isOpen);
    }

    private void updateSwitch(String api, boolean on) {
        if (TextUtils.isEmpty(api)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("open", String.valueOf(on));
        MtopHttpClient.requestPost(api, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                settingsCallback.onUpdateSoundError();
            }
        });
    }
}
