/*
 * Nested subclass of the log category type with its own HOME, QAP, IM and AGOO instances. Equality
 * goes by name, so LogConfig.LogCategory.HOME equals the base class's HOME.
 */
package com.sc.lazada.log;

/**
 * Holds the log categories under the nested name {@code LogConfig.LogCategory}.
 */
public class LogConfig {

    public static final class LogCategory extends com.sc.lazada.log.LogCategory {
        public static final LogCategory HOME = new LogCategory("Home");
        public static final LogCategory QAP = new LogCategory("QAP");
        public static final LogCategory IM = new LogCategory("IM");
        public static final LogCategory AGOO = new LogCategory("Agoo");

        private LogCategory(String name) {
            super(name);
        }
    }
}
