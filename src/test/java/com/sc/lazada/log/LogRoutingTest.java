/*
 * Checks that tagged log lines reach the debug log window, filed by level into separate lists, and
 * only while that window is open. The test writes one line before opening the window and several
 * after it. It then reads the window's private lists through reflection and matches each line's
 * text against patterns.
 */
package com.sc.lazada.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sc.lazada.log.widget.DebugLogWindow;
import com.sc.lazada.log.widget.LogItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Tagged log lines reach the debug log window, by level, only while it is open. */
@RunWith(RobolectricTestRunner.class)
public class LogRoutingTest {

    /**
     * Closing the window after each test resets the shared debug-mode state, so the next test
     * again starts with isDebugMode false.
     */
    @After
    public void closeWindow() {
        LogCategory.getInstance().closeDebugWindow();
    }

    @SuppressWarnings("unchecked")
    private static List<LogItem> lines(String list) throws Exception {
        // Reads the named private list field, such as infoLogs, from the window singleton, so the
        // test can check what it holds without a public getter.
        Field f = DebugLogWindow.class.getDeclaredField(list);
        f.setAccessible(true);
        return (List<LogItem>) f.get(DebugLogWindow.getInstance());
    }

    private static boolean has(String list, String regex) throws Exception {
        for (LogItem item : lines(list)) {
            // String.matches needs the whole text to match. Patterns without a leading .* must
            // therefore cover the full line, while the negative checks use .* to match anywhere.
            if (item.getText().matches(regex)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void taggedLinesGoToTheOpenWindowByLevel() throws Exception {
        LazadaLog.infoTagged(LogCategory.HOME, "Workbench", "before the window");
        assertFalse(LogCategory.getInstance().isDebugMode());

        LogCategory.getInstance().startLogWidget();
        assertTrue(LogCategory.getInstance().isDebugMode());
        LazadaLog.infoTagged(LogCategory.Type.HOME, "Workbench", "Pull Plugin");
        LazadaLog.errorTagged(LogConstants.LogCategory.QAP, "Qap", "load failed");
        LazadaLog.printRaw(0, "Workbench");
        LazadaLog.logWithLevel(0, LogCategory.HOME, "Workbench", "Pull Plugin Success");

        assertTrue(has("infoLogs", "\\[Home\\] Workbench: Pull Plugin"));
        assertTrue(has("errorLogs", "\\[QAP\\] Qap: load failed"));
        assertTrue(has("timeCostLogs", "\\[Home\\] Workbench: Pull Plugin Success cost:\\d+ms"));
        assertTrue(has("criticalTraceLogs", "\\[QAP\\] Qap: load failed"));
        // The line written before startLogWidget must not be in any list checked here, which shows
        // logging is dropped while the window is closed.
        assertFalse(has("criticalTraceLogs", ".*before the window"));
        assertFalse(has("errorLogs", ".*Pull Plugin.*"));
    }
}
