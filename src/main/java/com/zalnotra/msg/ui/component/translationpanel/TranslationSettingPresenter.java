/*
 * Fetches the translation language map for a chat with one account, reconciles it with the
 * per-account choices kept in OpenKVStore, and reports the result to a TranslationSettingListener.
 * It also sends a chosen source and target pair to the server. Stored values use keys made of a
 * fixed prefix plus accountId, so each account keeps its own breviary and display name for both
 * source and target. setContext must be called before a response arrives, because the response
 * handling reads strings and shows toasts through mContext.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.translationpanel.model.TranslationInfo;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguage;
import com.zalnotra.msg.ui.util.ConfigUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslationSettingPresenter {

    /**
     * Receives every language-map result and the outcome of each settings update.
     */
    private TranslationSettingListener listener;
    private String accountId;
    private Context mContext;

    public TranslationSettingPresenter(String accountId, TranslationSettingListener listener) {
        this.accountId = accountId;
        this.listener = listener;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Maps the logged-in account type to the type sent for the other party: 2 gives 1, 1 gives 2,
     * 11 gives 12, and any other type gives 11.
     */
    private int getTargetUserType() {

        int targetUserType = 11;

        int type = ConfigManager.getInstance().getLoginAdapter().getAccountType(null);

        if (type == 2) {
            targetUserType = 1;
        } else if (type == 1){
            targetUserType = 2;
        } else if (type == 11) {
            targetUserType = 12;
        }

        return targetUserType;
    }


    public void requestRemoteLanguages() {

        Map<String, Object> params = new HashMap<>();

        // Fallback order for the api name: the remote-config entry, then the fixed name below.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_language_map_api_key");

        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.aliexpress.im.user.translation.lang.map.get";
        }

        // apiName, apiVersion and the two flags are handed to the connection layer. The business
        // fields travel as one JSON string under requestData.
        params.put("apiName", apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);

        JSONObject requestData = new JSONObject();
        requestData.put("lang", ImConfig.getInstance().getLanguage());
        requestData.put("sourceUserId", ImConfig.getInstance().getIdentifierProvider().getIdentifier());
        // The source is the current user and the target is the chat partner given by accountId,
        // with the type from getTargetUserType.
        requestData.put("sourceUserType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));

        requestData.put("targetUserId", accountId);
        requestData.put("targetUserType", getTargetUserType());

        params.put("requestData", requestData.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> data) {

                // The object is created before any check, so the listener always gets one. It
                // stays empty when the code is not 200 or the response has no language list.
                TranslationInfo languageInfo = new TranslationInfo();

                if (200 == code) {

                    if (data != null && !data.isEmpty()) {
                        String result = (String) data.get("responseData");
                        if (!TextUtils.isEmpty(result)) {

                            JSONObject jsonResponse = JSONObject.parseObject(result);

                            if (jsonResponse != null) {

                                // Both defaults are breviaries, and the loop below looks up their
                                // display names.
                                String fromLang = jsonResponse.getString("defaultSourceLangBreviary");
                                String toLang = jsonResponse.getString("defaultTargetLangBreviary");

                                JSONArray languageMap = jsonResponse.getJSONArray("translationLangs");

                                if (languageMap != null && !languageMap.isEmpty()) {

                                    List<TranslationLanguage> result2 = new ArrayList<>();

                                    String sourceLanguage = null;
                                    String targetLanguage = null;

                                    for (int i = 0; i < languageMap.size(); i++ ) {
                                        JSONObject languageObj = languageMap.getJSONObject(i);
                                        TranslationLanguage sourceLanguageModel = new TranslationLanguage();
                                        List<TranslationLanguage> targetLanguageList = new ArrayList<>();

                                        sourceLanguageModel.setBreviary(languageObj.getString("breviary"));
                                        sourceLanguageModel.setLangName(languageObj.getString("langName"));

                                        // This match is checked before the empty-field skip. An
                                        // entry whose breviary matches but whose name is empty
                                        // still sets sourceLanguage, to that empty or null name.
                                        if (TextUtils.equals(fromLang, sourceLanguageModel.getBreviary())) {
                                            sourceLanguage = sourceLanguageModel.getLangName();
                                        }

                                        // Entries without a breviary or a name are left out of the
                                        // list, together with their target lists.
                                        if (TextUtils.isEmpty(sourceLanguageModel.getBreviary())
                                                || TextUtils.isEmpty(sourceLanguageModel.getLangName())
                                                ) {
                                            continue;
                                        }

                                        JSONArray targetLanguageArray = languageObj.getJSONArray("targetList");

                                        if (targetLanguageArray != null && !targetLanguageArray.isEmpty()) {
                                            for (int j = 0; j < targetLanguageArray.size(); j++) {
                                                TranslationLanguage item = new TranslationLanguage();
                                                item.setBreviary(targetLanguageArray.getJSONObject(j).getString("breviary"));
                                                item.setLangName(targetLanguageArray.getJSONObject(j).getString("langName"));
                                                targetLanguageList.add(item);

                                                // The check runs over the target lists of all
                                                // sources. When the default target appears under
                                                // several sources, the name from the last one read
                                                // wins.
                                                if (TextUtils.equals(toLang, item.getBreviary())) {
                                                    targetLanguage = item.getLangName();
                                                }
                                            }
                                        }

                                        sourceLanguageModel.setTargetList(targetLanguageList);
                                        result2.add(sourceLanguageModel);

                                    }

                                    // TranslationInfo reuses its fields: fromLang holds the source
                                    // breviary, toLang the source name, fromLangName the target
                                    // breviary and toLangName the target name.
                                    languageInfo.setLanguages(result2);
                                    languageInfo.setFromLang(fromLang);
                                    languageInfo.setToLang(sourceLanguage);
                                    languageInfo.setFromLangName(toLang);
                                    languageInfo.setToLangName(targetLanguage);

                                    String sourceBreviary = getSourceBreviary();
                                    String targetBreviary = getTargetBreviary();

                                    // Stored values win only when both breviaries are stored. If
                                    // only the source is stored, the server defaults are reported
                                    // and, when all four default values are non-empty, saved over
                                    // both the source and the target.
                                    if (!TextUtils.isEmpty(sourceBreviary) && !TextUtils.isEmpty(targetBreviary)) {
                                        // 如果本地记录过语言信息，那么使用记录的语言
                                        languageInfo.setFromLang(sourceBreviary);
                                        languageInfo.setToLang(getSourceLanguage());

                                        languageInfo.setFromLangName(targetBreviary);
                                        languageInfo.setToLangName(getTargetLanguage());
                                    } else {
                                        // 如果本地没有记录过语言，那么保存后台返回的默认语言
                                        if (!TextUtils.isEmpty(fromLang) && !TextUtils.isEmpty(sourceLanguage) && !TextUtils.isEmpty(toLang) && !TextUtils.isEmpty(targetLanguage)) {
                                            saveSourceLanguage(fromLang, sourceLanguage);
                                            saveTargetLanguage(toLang, targetLanguage);
                                        }
                                    }

                                    // This runs after the defaults may have been saved, so it
                                    // checks whichever pair is now stored. It rewrites only the
                                    // stored target, not languageInfo.
                                    ensureValidTarget(languageInfo);
                                }
                            }
                        }

                    }

                } else if (Env.isDebug() && data != null && !data.isEmpty()) {
                    // A failed call shows the server's retCode only in debug builds; other builds
                    // show nothing here.
                    String retCode = (String) data.get("retCode");
                    Toast.makeText(mContext, retCode, Toast.LENGTH_SHORT).show();
                }

                // Reached for success and failure codes alike, so the screen can always close its
                // loading dialog.
                if (listener != null) {
                    listener.onGetRemoteLanguage(languageInfo);
                }
            }
        });
    }

    /**
     * Sends the chosen source and target breviaries with the access credentials from ConfigUtil.
     * The API name falls back to a fixed name when remote config has none. Only code 200 counts as
     * success; on any other code the listener hears of the failure and a retry toast is shown.
     */
    public void updateTranslationSetting(String sourceBreviary, String targetBreviary) {

        Map<String, Object> params = new HashMap<>();

        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_setting");

        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.im.use.app.seller.mtopImSettingService.updateTransSetting";
        }

        params.put("apiName", apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject param = new JSONObject();
        param.put("translateSourceLanguage", sourceBreviary);
        param.put("translateTargetLanguage", targetBreviary);
        param.put("accessToken", ConfigUtil.getMtopAccessToken());
        param.put("accessKey", ConfigUtil.getAccessKey());

        params.put("requestData", param.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> data) {

                if (200 == code) {
                    listener.onSetLanguageSuccess();
                } else {
                    listener.onSetLanguageFail();
                    LazToast.makeText(mContext, UiResources.StringRes2.laz_static_error_tip_try_again, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * The breviary and the display name are saved under separate keys. A null accountId becomes
     * the text "null" in the key through Java string concatenation.
     */
    public void saveSourceLanguage(String breviary, String languageName) {
        OpenKVStore.addStringKV("sp_translation_source_breviary" + accountId, breviary);
        OpenKVStore.addStringKV("sp_translation_source_language" + accountId, languageName);
    }

    public void saveTargetLanguage(String breviary, String languageName) {
        OpenKVStore.addStringKV("sp_translation_target_breviary" + accountId, breviary);
        OpenKVStore.addStringKV("sp_translation_target_language" + accountId, languageName);
    }


    /**
     * Returns whatever OpenKVStore holds for this account's key. Callers treat an empty result as
     * nothing stored.
     */
    public String getSourceBreviary() {
        return OpenKVStore.getStringKV("sp_translation_source_breviary" + accountId);
    }

    public String getSourceLanguage() {
        return OpenKVStore.getStringKV("sp_translation_source_language" + accountId);
    }

    public String getTargetBreviary() {
        return OpenKVStore.getStringKV("sp_translation_target_breviary" + accountId);
    }
    public String getTargetLanguage() {
        return OpenKVStore.getStringKV("sp_translation_target_language" + accountId);
    }

    /**
     * Implemented by the settings screen. All three callbacks are made from the network result
     * listeners above.
     */
    public interface TranslationSettingListener {
        void onGetRemoteLanguage(TranslationInfo languageInfo);
        void onSetLanguageSuccess();
        void onSetLanguageFail();
    }

    // 记录的目标语言不在记录的源语言的可选列表中时，重置为默认目标语言
    private void ensureValidTarget(TranslationInfo languageInfo) {
        if (languageInfo == null) {
            return;
        }

        List<TranslationLanguage> languageRemote = languageInfo.getLanguages();
        if (languageRemote == null) {
            return;
        }

        String recoderSource = getSourceBreviary();
        String recordTarget = getTargetBreviary();

        boolean flag = false;

        // The label lets a match in the inner loop end both loops at once.
        find_loop:
        for (int i = 0; i < languageRemote.size(); i++) {

            if (TextUtils.equals(recoderSource, languageRemote.get(i).getBreviary())) {

                List<TranslationLanguage> target = languageRemote.get(i).getTargetList();

                // A source entry with no targets does not end the search; the outer loop moves on
                // in case the same breviary appears again.
                if (target == null || target.isEmpty()) {
                    continue find_loop;
                }

                for (int j = 0; j < target.size(); j++) {

                    if (TextUtils.equals(recordTarget, target.get(j).getBreviary())) {
                        flag = true;
                        break find_loop;
                    }
                }
            }
        }

        // This is also reached when nothing is stored or the stored source is not in the map. Only
        // the store changes here.
        if (!flag) {
            saveTargetLanguage(
                    mContext.getString(UiResources.StringRes2.lazada_im_translation_target_breviary_default),
                    mContext.getString(UiResources.StringRes2.lazada_im_translation_target_language_default));
        }


    }
}
