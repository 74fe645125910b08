/*
 * Plain data holder for one translation pair, keeping source and target language values with their
 * names, plus the list of available TranslationLanguage items. Every field starts as null and
 * changes only through its setter.
 */
package com.zalnotra.msg.ui.component.translationpanel.model;

import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguage;

import java.util.List;

/**
 * 翻译的语言信息
 */

public class TranslationInfo {
    private String fromLang = null;
    private String toLang = null;
    private String fromLangName = null;
    private String toLangName = null;

    /**
     * Stored by reference as given; getLanguages returns null until setLanguages is called.
     */
    private List<TranslationLanguage> languages = null;

    public String getFromLang() {
        return fromLang;
    }

    public void setFromLang(String fromLang) {
        this.fromLang = fromLang;
    }

    public String getToLang() {
        return toLang;
    }

    public void setToLang(String toLang) {
        this.toLang = toLang;
    }

    public String getFromLangName() {
        return fromLangName;
    }

    public void setFromLangName(String fromLangName) {
        this.fromLangName = fromLangName;
    }

    public String getToLangName() {
        return toLangName;
    }

    public void setToLangName(String toLangName) {
        this.toLangName = toLangName;
    }

    public List<TranslationLanguage> getLanguages() {
        return languages;
    }

    public void setLanguages(List<TranslationLanguage> languages) {
        this.languages = languages;
    }
}
