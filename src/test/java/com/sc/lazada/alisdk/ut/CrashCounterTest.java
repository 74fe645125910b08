/*
 * Checks the crash counter that UTCrashHandler.init wires in: two crashes reported through the
 * crash reporter leave a cache file in place, and the third removes it. handleCrash is called
 * directly on the current thread, so nothing really crashes, and the three reports follow one
 * another within the crash interval.
 */
package com.sc.lazada.alisdk.ut;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.sc.lazada.kit.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Three crashes in a row (within the crash interval) clear the app's cache files. */
@RunWith(RobolectricTestRunner.class)
public class CrashCounterTest {

    @Test
    public void thirdQuickCrashClearsTheCache() throws Exception {
        UTCrashHandler.init();
        File cached = new File(AppContext.getContext().getCacheDir(), "page.json");
        // createNewFile must return true, so the file did not exist before and can be removed only
        // by the third crash.
        assertTrue(cached.createNewFile());

        MotuCrashReporter.getInstance().handleCrash(Thread.currentThread(), new IllegalStateException("1"));
        MotuCrashReporter.getInstance().handleCrash(Thread.currentThread(), new IllegalStateException("2"));
        assertTrue("two crashes keep the cache", cached.exists());

        MotuCrashReporter.getInstance().handleCrash(Thread.currentThread(), new IllegalStateException("3"));
        assertFalse("the third crash clears it", cached.exists());
    }
}
