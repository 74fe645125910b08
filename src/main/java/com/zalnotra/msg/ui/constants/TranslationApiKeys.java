/*
 * String keys for translation and question-answer API calls and for translation settings.
 */
package com.zalnotra.msg.ui.constants;

public class TranslationApiKeys {
    //translate config
    public static final String translationGetApiKey = "translation_get_api_key";

    //translate config
    public static final String translationGetApiKeyAlt = "translation_get_api_key";

    /**
     * translationGetApiKey, translationGetApiKeyAlt and this constant all hold the same string, so
     * any of the three finds the same entry wherever the key is looked up. No two of the other
     * keys share a value.
     */
    public static final String translationGetApiKeyThird = "translation_get_api_key";

    //translate config update
    public static final String translationUpdateApiKey = "translation_update_api_key";

    //language map
    public static final String translationLanguageMapApiKey = "translation_language_map_api_key";

    //general translate
    public static final String translationGeneralTranslateApiKey = "translation_generaltranslate_api_key";

    //qa div
    public static final String qaAnswerNeedQaDivApiKey = "qaanswer_needqadiv_api_key";

    //qa answer
    public static final String qaAnswerAnswerApiKey = "qaanswer_answer_api_key";

    //setting
    public static final String translationUpdateSetting = "translation_update_setting";

    //get Agreement
    public static final String translationGetAgreementKey = "translation_get_agreement_key";

}
