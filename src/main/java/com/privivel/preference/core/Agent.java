/*
 * Declares what a preference backend offers: reading, listing, checking, writing and deleting
 * records by key within a module, clearing a module or everything, and a value length limit.
 * AgentFactory picks the implementation from a numeric level.
 */
package com.privivel.preference.core;

import android.content.Context;

import java.util.List;

/**
 * @hide
 */
public interface Agent {

    void setValueLimitLength(int limitLength);

    int getLimitLength();

    void deleteAll();

    PreferenceRecord get(String key, String module);

    List<PreferenceRecord> getList(String module);

    boolean contains(String key, String module);

    boolean put(PreferenceRecord py);

    boolean delete(String key, String module);

    void delete(String module);

    class AgentFactory {
        /**
         * Any level other than 0, negative numbers included, yields a ProviderAgent; the same
         * context goes to whichever agent is built.
         */
        public static Agent create(Context context, int level) {
            // level 0 selects the per-process private storage
            if (level == 0) {
                return new PrivateAgent(context);
            } else {
                return new ProviderAgent(context);
            }
        }
    }


}
