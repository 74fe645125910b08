package com.sc.lazada.log;

import com.sc.lazada.log.widget.DebugLogWindow;

/**
 * The module a tagged log line belongs to (HOME, QAP, IM, AGOO, MESSAGES), and, through
 * getInstance(), the switch of the debug log window that shows tagged lines while it is open.
 */
public class LogCategory {

    public static final LogCategory HOME = new LogCategory("Home");
    public static final LogCategory QAP = new LogCategory("QAP");
    public static final LogCategory IM = new LogCategory("IM");
    public static final LogCategory AGOO = new LogCategory("Agoo");
    public static final LogCategory MESSAGES = new LogCategory("Messages");

    /** The same categories under the group names callers use. */
    public static final class Module {
        public static final LogCategory HOME = LogCategory.HOME;
        public static final LogCategory QAP = LogCategory.QAP;
    }

    public static final class Type {
        public static final LogCategory HOME = LogCategory.HOME;
    }

    public static final class Category {
        public static final LogCategory MESSAGES = LogCategory.MESSAGES;
    }

    public static final class Printers {
        public static final LogCategory QAP = LogCategory.QAP;
    }

    private static final LogCategory sInstance = new LogCategory("Log");
    private static volatile boolean sDebugMode;

    private final String name;

    protected LogCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static LogCategory getInstance() {
        return sInstance;
    }

    /**
     * True while the debug log window is open.
     */
    public boolean isDebugMode() {
        return sDebugMode;
    }

    public void startLogWidget() {
        DebugLogWindow.getInstance();
        sDebugMode = true;
    }

    public void closeDebugWindow() {
        if (sDebugMode) {
            sDebugMode = false;
            DebugLogWindow.getInstance().destroy();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LogCategory && name.equals(((LogCategory) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
