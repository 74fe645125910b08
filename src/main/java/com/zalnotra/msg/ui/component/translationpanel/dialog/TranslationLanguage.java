/*
 * Holds one language as a short code plus a display name, with an optional nested list of further
 * TranslationLanguage entries of the same type; it is Serializable so instances can be passed
 * where serialization is required.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import java.io.Serializable;
import java.util.List;

public class TranslationLanguage implements Serializable {
    private String breviary;        // 语言简称
    private String langName;         // 语言名称
    /**
     * Nested entries of the same type; this stays null until setTargetList is called, and the
     * setter stores the given list by reference without copying it.
     */
    private List<TranslationLanguage> targetList;

    public String getBreviary() {
        return breviary;
    }

    public void setBreviary(String breviary) {
        this.breviary = breviary;
    }

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public List<TranslationLanguage> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<TranslationLanguage> targetList) {
        this.targetList = targetList;
    }
}
