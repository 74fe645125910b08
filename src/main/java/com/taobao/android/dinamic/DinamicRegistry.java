/*
 * A single eagerly created instance serves the whole process. The three name maps are synchronized
 * wrappers, so one put or get from any thread is atomic, while the loader and logger are plain
 * fields with no locking. The function and listener maps are package-private so
 * FunctionHandlerRegistry can read them directly. Registering a name that is already present
 * replaces the earlier entry without warning.
 */
package com.taobao.android.dinamic;

import android.text.TextUtils;

import com.taobao.android.dinamic.dinamic.DinamicEventListener;
import com.taobao.android.dinamic.dinamic.DinamicFunction;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamic.expression.parser.ExpressionParser;
import com.taobao.android.dinamic.log.IDinamicLog;
import com.taobao.android.dinamic.tempate.manager.TemplateCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the app registers with the engine: view type functions, event listeners and
 * expression parsers by name, the HTTP loader and the logger (read back as the monitor).
 */
public class DinamicRegistry {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DinamicRegistry instance = new DinamicRegistry();

    /**
     * Iterating over one of these maps would still need a lock on the map; only single calls are
     * synchronized.
     */
    final Map<String, DinamicFunction> functions = Collections.synchronizedMap(new HashMap<String, DinamicFunction>());
    final Map<String, DinamicEventListener> eventListeners = Collections.synchronizedMap(new HashMap<String, DinamicEventListener>());
    private final Map<String, ExpressionParser> expressionParsers = Collections.synchronizedMap(new HashMap<String, ExpressionParser>());
    private TemplateCache.HttpLoader httpLoader;
    private IDinamicLog logger;

    public static DinamicRegistry getInstance() {
        return instance;
    }

    /**
     * Rejects a null or empty name and a null function with DinamicException before anything is
     * stored.
     */
    public void registerFunction(String functionName, DinamicFunction function) throws DinamicException {
        if (TextUtils.isEmpty(functionName) || function == null) {
            throw new DinamicException("function name or function is empty");
        }
        functions.put(functionName, function);
    }

    public void registerEventListener(String name, DinamicEventListener eventListener) throws DinamicException {
        if (TextUtils.isEmpty(name) || eventListener == null) {
            throw new DinamicException("listener name or listener is empty");
        }
        eventListeners.put(name, eventListener);
    }

    /**
     * Parsers are keyed by prefix, with the same checks as the other register methods.
     */
    public void registerExpressionParser(String prefix, ExpressionParser expressionParser) throws DinamicException {
        if (TextUtils.isEmpty(prefix) || expressionParser == null) {
            throw new DinamicException("parser prefix or parser is empty");
        }
        expressionParsers.put(prefix, expressionParser);
    }

    /**
     * No check or locking: null is accepted, and a later call replaces the loader.
     */
    public void setHttpLoader(TemplateCache.HttpLoader loader) {
        this.httpLoader = loader;
    }

    public void setLogger(IDinamicLog logger) {
        this.logger = logger;
    }

    /**
     * Returns the object passed to setLogger, and null until that is called.
     */
    public IDinamicLog getMonitor() {
        return logger;
    }
}
