/*
 * Checks, under Robolectric, that preference groups keyed by user id stay apart from each other
 * and from the default group, that an empty id reaches the default group, that clearing one user's
 * group leaves the default group alone, and that a value cached under one group is not read back
 * from another.
 */
package com.sc.lazada.kit.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sc.lazada.kit.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings the screens read: the chosen country, the per-user preference groups and the values cached per group. */
@RunWith(RobolectricTestRunner.class)
public class CountryPreferencesTest {

    @Test
    public void eachUserKeepsItsOwnPreferencesApartFromTheShared() {
        // User 1001 gets a long and the default group gets a string; the reads below check that
        // neither shows up in the other group or in user 1002's.
        PreferenceStore.getPreferences("1001").putLong("k_last_time_order", 5L);
        PreferenceStore.getDefaultPreferences().putString("k_shared", "all");

        assertEquals(5L, PreferenceStore.getPreferences("1001").getLong("k_last_time_order", 0));
        assertEquals(0L, PreferenceStore.getPreferences("1002").getLong("k_last_time_order", 0));
        assertEquals(0L, PreferenceStore.getDefaultPreferences().getLong("k_last_time_order", 0));
        assertNull(PreferenceStore.getPreferences("1001").getString("k_shared", null));
        // No signed-in user: the shared store.
        assertEquals("all", PreferenceStore.getPreferences("").getString("k_shared", null));

        // Clearing drops only user 1001's keys: its long falls back to the default 0, while the
        // shared string written above survives.
        PreferenceStore.getPreferences("1001").clear();
        assertEquals(0L, PreferenceStore.getPreferences("1001").getLong("k_last_time_order", 0));
        assertEquals("all", PreferenceStore.getDefaultPreferences().getString("k_shared", null));
    }

    @Test
    public void theSameKeyInTwoGroupsKeepsEachGroupsValue() {
        // The value is stored under the group login_key; reading the same key from the group named
        // by the empty string gives "" and not the saved text.
        PrefCache.getInstance().put("login_key", "k_both", "saved emails");
        assertEquals("", PrefCache.getInstance().getString("", "k_both"));
    }
}
