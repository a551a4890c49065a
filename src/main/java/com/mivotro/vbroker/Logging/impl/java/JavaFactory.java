/*
 * Implements the logging Factory on top of java.util.logging: it creates JavaLogger instances and
 * builds JavaLogOutput bundles of Handler objects named in property-manager settings. Root-logger
 * handlers go through createRootLoggerHandler, which caches them by name in _handlerTable, while
 * ordinary outputs build fresh handlers through getHandlerInstance on each call. Formatters are
 * cached by type in _formatTable, so handlers with the same formatter type share one instance.
 * Both tables are guarded by synchronizing on the table itself, and a null-registry getLogOutput
 * call reuses whatever root handlers have been cached so far.
 */
package com.mivotro.vbroker.Logging.impl.java;

import com.mivotro.j2se.util.StrUtil;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.spi.Factory;
import com.mivotro.vbroker.Logging.spi.LogOutput;
import com.mivotro.vbroker.Logging.spi.Logger;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.SimpleFormatter;
import java.util.logging.XMLFormatter;

public class JavaFactory implements Factory {

    /**
     * Root-logger handlers keyed by handler name; filled only by createRootLoggerHandler, and read
     * by getLogOutput and setHandler.
     */
    private HashMap                _handlerTable = new HashMap();
    /**
     * Formatter instances keyed by formatter type: "simple", "xml" or a class name.
     */
    private HashMap                _formatTable = new HashMap();

    private static final String    VBC_HANDLER_PREFIX = "vbroker.log.default.";
    private static final String    JAVA_APPENDER_PREFIX = "java.";

    public JavaFactory() {
    }

    public Logger createLogger(String name, boolean enable, VBLogLevel level, String catalog, String staticInfo) {
        return new JavaLogger(name, enable, level, catalog, staticInfo);
    }

    public LogOutput getLogOutput4RootLogger(String key, LogRegistry registry, boolean isOrbInternal) {
        PropertyManager pm = registry.getPropertyManager();
        // get configured handler list: the key itself for orb internal
        // output, otherwise the key's ".handlers" property
        String legacyHandlerName = pm.getString(isOrbInternal? key : key + ".handlers" , null);
        String[] names = StrUtil.splitTrimed(legacyHandlerName, ",");

        HashMap components = new HashMap();
        // Handlers that fail to build are dropped without error, and a null list yields no
        // iterations.
        for (int i = 0; names != null && i < names.length; i++) {
            Handler handler = createRootLoggerHandler(names[i], registry, isOrbInternal);
            if (handler != null) {
                components.put(names[i], handler);
            }
        }
        int cnt = components.size();
        if (cnt > 0) {
            String[] cnames = new String[cnt];
            // Names follow HashMap key order, not the configured order. An empty result returns
            // null so the caller can try another key.
            cnames = (String[]) components.keySet().toArray(cnames);
            return new JavaLogOutput(cnames, components);
        }

        return null;
    }

    public LogOutput getLogOutput(String[] names, LogRegistry registry) {
        // registry==null, it means root logger call impl is requested, let's furnish
        // registered handlers
        if (registry == null) {
            // The table is copied under the lock so the output is built without holding
            // _handlerTable.
            HashMap clonedTable;
            synchronized (_handlerTable) {
                clonedTable = new HashMap(_handlerTable);
            }
            int cnt = clonedTable.size();
            if (cnt <= 0) {
                // no registered handlers - fall back to a console handler
                String defaultCName = (names != null && names.length > 0)?
                    names[0] : "";
                // This console handler is not stored in _handlerTable, so each call made while the
                // table is empty creates a new one, keyed by names[0] or the empty string.
                clonedTable.put(defaultCName, new ConsoleHandler());
                cnt++;
            }

            String[] cnames = new String[cnt];
            cnames = (String[]) clonedTable.keySet().toArray(cnames);
            return new JavaLogOutput(cnames, clonedTable);
        }

        HashMap components = new HashMap();
        for (int i = 0; names != null && i < names.length; i++) {
            // these handlers are reserved for root loggers, skip them
            if (registry.isRootLoggerOutputComponent(names[i])) {
                continue;
            }
            // Handlers on this path are built fresh on each call and are not cached, unlike
            // root-logger handlers.
            Handler handler = getHandlerInstance(names[i], registry);
            if (handler != null) {
                components.put(names[i], handler);
            }
        }

        int cnt = components.size();
        if (cnt > 0) {
            String[] cnames = new String[cnt];
            cnames = (String[]) components.keySet().toArray(cnames);
            return new JavaLogOutput(cnames, components);
        }

        return null;
    }


    private Formatter createFormatter(String name, LogRegistry registry) {

        // create formatter anyway
        Formatter formatter = null;

        PropertyManager pm = registry.getPropertyManager();

        // For handler name h the property read is vbroker.log.default.handler.h.formatterType;
        // when it is unset, "simple" is used.
        String key = VBC_HANDLER_PREFIX + "handler." + name + "." +
            "formatterType";

        String formatterType = pm.getString(key, null);

        if (formatterType == null || formatterType == "") {
            formatterType = "simple";
        }

        // do lookup then
        synchronized (_formatTable) {
            formatter = (Formatter)_formatTable.get(formatterType);
        }
        // A cached formatter is returned before any construction, so every handler using that type
        // shares one formatter instance.
        if (formatter != null) {
            return formatter;
        }

        if (formatterType.equals("xml")) {
            formatter = new XMLFormatter();
        }
        else if (formatterType.equals("simple")) {
            formatter = new SimpleFormatter();
        }
        else {
            // Any other type is instantiated reflectively as a class name. On any failure the
            // lookup is redone for the handler name SimpleFormatter, which, with no formatterType
            // property of its own, resolves to the simple formatter.
            try {
                formatter = (Formatter)Class.forName(formatterType).newInstance();
            }
            catch (Exception ex) {
                // use now default - simple one instead
                return createFormatter("SimpleFormatter", registry);
            }
        }

        synchronized (_formatTable) {
            _formatTable.put(formatterType, formatter);
        }

        return formatter;
    }

    /**
     * Returns the cached handler for a name if there is one. Otherwise it builds a legacy file
     * handler or a configured handler and caches it only when construction succeeds, so a failed
     * name is tried again on the next call.
     */
    private Handler createRootLoggerHandler(String name, LogRegistry registry, boolean isOrbLegacy) {
        Handler handler = null;
        synchronized (_handlerTable) {
            handler = (Handler) _handlerTable.get(name);
        }

        if (handler != null) {
            return handler;
        }

        if (isOrbLegacy) {
            handler = getLegacyHandlerInstance(name, registry);
        }
        else {
            handler = getHandlerInstance(name, registry);
        }
        if (handler == null) {
            return null;
        }
        synchronized (_handlerTable) {
            _handlerTable.put(name, handler);
        }
        return handler;
    }


    /**
     * Builds a new Handler for a name and gives it the name's formatter. Any construction failure
     * returns null rather than throwing.
     */
    public Handler getHandlerInstance(String name, LogRegistry registry) {
        Handler handler = null;

        Formatter formatter = createFormatter(name, registry);
        if (formatter == null) {
            return null;
        }
        PropertyManager pm = registry.getPropertyManager();
        // The class override is read from java.handler.<name>, for example java.handler.myout.
        String handlerClassName = pm.getString(JAVA_APPENDER_PREFIX + "handler" +
                                               "." + name, null);
        // stdout, stderr or an explicit ConsoleHandler use the default console handler
        if (name.equals("stdout") || name.equals("stderr") ||
            (handlerClassName != null &&
             handlerClassName.equals("java.util.logging.ConsoleHandler"))) {
            // ConsoleHandler writes to System.err for both stdout and stderr and keeps its own
            // default formatter. The formatter computed above is applied only on the other
            // branches.
            handler = new ConsoleHandler();
        }
        else {

            if (name.equals("rolling")) {
                // implement roller using java FileHandler
                try {
                    if (name.equals("rolling")) {
                        // The target path is logDir, the platform separator and fileName, which by
                        // default gives ./vbrolling.log on Unix-like systems; FileHandler treats
                        // it as a pattern.
                        String fileAppender = pm.getString(VBC_HANDLER_PREFIX +
                                                           "handler" + "." +
                                                           "rolling" + "." +
                                                           "logDir", ".")
                            + File.separatorChar
                            + pm.getString(VBC_HANDLER_PREFIX +
                                           "handler" + "." +
                                           "rolling" + "." +
                                           "fileName", "vbrolling.log");

                        String sfileSize = pm.getString(VBC_HANDLER_PREFIX + "handler" +
                                                        "." + name + ".maxFileSize", "10");
                        // A trailing MB is stripped before parsing, so "5MB" and "5" both give 5.
                        // A non-numeric value throws, and the method then returns null.
                        int fileSize = sfileSize.endsWith("MB")
                            ? Integer.parseInt(sfileSize.substring(0, sfileSize.length()-2))
                            : Integer.parseInt(sfileSize);


                        // Sizes are decimal megabytes, so the default "10" becomes a 10,000,000
                        // byte limit per file.
                        fileSize = fileSize * // MB, not MiB
                            1000000;

                        // The backup index becomes the file count passed to FileHandler, 1 by
                        // default.
                        int maxIndex = pm.getInt(VBC_HANDLER_PREFIX + "handler" +
                                                 "." + name + ".maxBackupIndex", 1);

                        handler = new FileHandler(fileAppender, fileSize, maxIndex);
                        handler.setFormatter(formatter);
                    }
                }
                catch (Exception ex) {
                    return null;
                }
            }
            else {
                // if no class name is configured, the name itself is taken as class name
                try {
                    // If neither the configured class nor the name itself is a loadable Handler
                    // class with a public no-arg constructor, null is returned.
                    Class clz = null;
                    if (handlerClassName != null) {
                        clz = Class.forName(handlerClassName);
                    }
                    else {
                        clz = Class.forName(name);
                    }
                    handler = (Handler)clz.newInstance();
                    handler.setFormatter(formatter);
                }
                catch (Exception e) {
                    return null;
                }
            }
        }

        return handler;
    }

    /**
     * Reads prefix+component+".enable" and ".logLevel" from system properties and returns null
     * unless enable parses as true. The new JavaLogger is then given handlers through setHandler.
     */
    private VBLogger createLogger(String componentName, String prefix, String catalog, String staticInfo) {
        String logName = prefix + componentName + ".enable";
        boolean enable = Boolean.parseBoolean(System.getProperty(logName));
        if (!enable) {
            return null;
        }

        String levelName = System.getProperty(prefix + componentName + ".logLevel");

        JavaLogger vbLogger = new JavaLogger("orb." + "vbroker.log.default.filter." + componentName,
                                             enable, VBLogLevel.toLevel(levelName, VBLogLevel.DEBUG), catalog, staticInfo);
        setHandler(vbLogger);

        return vbLogger;
    }

    // attaches all registered handlers, or a console handler if there are none
    private void setHandler(JavaLogger logger) {
        // Handlers are added straight to the underlying JUL logger without a JavaLogOutput, so no
        // output object tracks them for later detaching.
        int cnt = 0;
        synchronized (_handlerTable) {
            Iterator it = _handlerTable.values().iterator();
            while (it.hasNext()) {
                logger.getLogger().addHandler((Handler)it.next());
                cnt++;
            }
        }

        if (cnt <=0) {
            logger.getLogger().addHandler(new ConsoleHandler());
        }
    }

    /**
     * Names other than stdout and stderr are taken as FileHandler patterns, so "orb.log" opens
     * orb.log with FileHandler's configured defaults. Any I/O or pattern failure yields null.
     */
    private Handler getLegacyHandlerInstance(String name, LogRegistry registry) {
        if (name.equals("stdout") || name.equals("stderr")) {
            return getHandlerInstance(name, registry);
        }

        Formatter formatter = createFormatter(name, registry);
        if (formatter == null) {
            return null;
        }
        try {
            Handler handler = new FileHandler(name);
            handler.setFormatter(formatter);
            return handler;
        }
        catch (Exception ex) {
        }
        return null;
    }
}
