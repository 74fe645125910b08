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

    @After
    public void closeWindow() {
        LogCategory.getInstance().closeDebugWindow();
    }

    @SuppressWarnings("unchecked")
    private static List<LogItem> lines(String list) throws Exception {
        Field f = DebugLogWindow.class.getDeclaredField(list);
        f.setAccessible(true);
        return (List<LogItem>) f.get(DebugLogWindow.getInstance());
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

        assertEquals(1, lines("infoLogs").size());
        assertTrue(lines("infoLogs").get(0).getText().endsWith("Workbench: Pull Plugin"));
        assertEquals("[QAP] Qap: load failed", lines("errorLogs").get(0).getText());
        assertTrue(lines("timeCostLogs").get(0).getText().matches(".*Pull Plugin Success cost:\\d+ms"));
        assertEquals(3, lines("criticalTraceLogs").size());
    }
}
