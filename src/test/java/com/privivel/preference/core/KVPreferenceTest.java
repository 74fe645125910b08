/*
 * Records are written through one Agent and read through a second Agent made from the same
 * application with the same argument, so values must come back through shared storage rather than
 * from the writer object. The test covers lookup by key and module, a null module kept apart from
 * a named one, listing by module, and both kinds of delete.
 */
package com.privivel.preference.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Key-value preferences shared through the app's KVContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class KVPreferenceTest {

    /**
     * Fills only key, module and value; the record's other fields keep their defaults.
     */
    private static PreferenceRecord record(String key, String module, String value) {
        PreferenceRecord r = new PreferenceRecord();
        r.key = key;
        r.module = module;
        r.value = value;
        return r;
    }

    @Test
    public void valuesWrittenThroughTheProviderAreReadBackByModule() {
        Application app = RuntimeEnvironment.getApplication();
        Agent writer = Agent.AgentFactory.create(app, 1);
        writer.put(record("shop", "seller", "Demo Shop"));
        writer.put(record("lang", "seller", "zh-TW"));
        // Same key as the seller entry but with a null module, which the test expects to be stored
        // separately: the seller list still holds 2 records.
        writer.put(record("lang", null, "en"));

        Agent reader = Agent.AgentFactory.create(app, 1);
        assertEquals("Demo Shop", reader.get("shop", "seller").value);
        assertEquals("en", reader.get("lang", null).value);
        List<PreferenceRecord> seller = reader.getList("seller");
        assertEquals(2, seller.size());

        reader.delete("shop", "seller");
        assertFalse(reader.contains("shop", "seller"));
        reader.delete("seller");
        // Once the whole module is deleted, getList returns null rather than an empty list.
        assertNull(reader.getList("seller"));
    }
}
