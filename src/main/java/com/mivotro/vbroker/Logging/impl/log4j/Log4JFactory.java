/*
 * Builds log4j appenders and layouts from property settings for the logging registry, and wraps
 * groups of appenders as Log4JLogOutput objects. Root-logger appenders are built through
 * createRootLoggerAppender and cached by name in _appenderTable. A lookup without a registry and
 * the private setAppender reuse that cache. Appenders for other outputs are built fresh on each
 * getLogOutput call. Layouts are cached per appender name and layout type in _layoutTable, and
 * both caches are guarded by synchronizing on the map itself.
 */
package com.mivotro.vbroker.Logging.impl.log4j;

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

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.net.SocketAppender;
import org.apache.log4j.net.SyslogAppender;
import org.apache.log4j.xml.XMLLayout;
import org.omg.CORBA.INITIALIZE;

/**
 * Creates log4j based loggers and log outputs.
 */
public class Log4JFactory implements Factory {

    /**
     * Root-logger appenders keyed by appender name. Only non-null appenders are stored here, so a
     * failed creation is retried on the next request.
     */
    private HashMap _appenderTable = new HashMap();
    /**
     * Layouts keyed by appender name and layout type, so each appender keeps its own conversion
     * pattern.
     */
    private HashMap _layoutTable = new HashMap();
    final private static String VBC_APPENDER_PREFIX = "vbroker.log.default.";
    final private static String LOG4J_APPENDER_PREFIX = "log4j.";

    public Logger createLogger(String opname, boolean enabled, VBLogLevel level, String i18nFileName, String staticInfo) {
        try {
            // Any exception while building the logger, such as a missing resource bundle, is
            // rethrown as CORBA INITIALIZE carrying only the message.
            return new Log4JLogger(opname, enabled, level, i18nFileName, staticInfo);
        } catch (Exception e) {
            throw new INITIALIZE(e.getMessage());
        }
    }

    /**
     * Create and return a log output instance which associated with
     * the root logger and its chaining loggers.
     *
     * @param prop a property prefix without trailing dot(.)
     * @param legacy if true, the property <code>prop</code> itself lists the
     *               appenders; otherwise <code>prop + ".appenders"</code> is used
     * @return a log output instance or null if no appender found.
     */
    public LogOutput getLogOutput4RootLogger(String prop, LogRegistry rmgr, boolean legacy) {
        PropertyManager pmgr = rmgr.getPropertyManager();
        String key;

        // For example, with prop "vbroker.log.default" and legacy false, the names come from
        // "vbroker.log.default.appenders". With legacy true, they come from "vbroker.log.default"
        // itself.
        key = legacy ? prop : (prop + ".appenders");
        String appenderNames[] = StrUtil.splitTrimed(pmgr.getString(key, null), ",");

        HashMap appenderTable = new HashMap();

        // Each listed name is put into the table even when createRootLoggerAppender returns null.
        // The result is therefore null only when the property lists no names.
        for (int i = 0; appenderNames != null && i < appenderNames.length; i ++) {
            Appender ap = createRootLoggerAppender(appenderNames[i], rmgr, legacy);
            appenderTable.put(appenderNames[i], ap);
        }

        int len = appenderTable.size();
        if (len > 0)
            return new Log4JLogOutput((String[])appenderTable.keySet().toArray(new String[len]), appenderTable);
        else return null;
    }

    /**
     * Create and return a log output instance.
     * @param appenderNames An array of appender names.
     * @return a log output instance or null if no appender found.
     */
    public LogOutput getLogOutput(String[] appenderNames, LogRegistry rmgr) {
        if (rmgr == null) {
            HashMap appenderTable;
            // Without a registry, no properties can be read, so the output takes a snapshot of the
            // cached root appenders. Copying under the lock means later cache changes do not
            // affect this output.
            synchronized (_appenderTable) {
                appenderTable = new HashMap(_appenderTable);
            }

            int len = appenderTable.size();
            if (len <= 0) {
                // If nothing is cached yet, a console appender with the default PatternLayout
                // stands in. It is keyed by the first requested name, or by "" when none is given,
                // and is not added to the cache.
                appenderTable.put(appenderNames != null && appenderNames.length > 0? appenderNames[0] : "", new ConsoleAppender(new PatternLayout()));
                len ++;
            }
            return new Log4JLogOutput((String[])appenderTable.keySet().toArray(new String[len]), appenderTable);
        }

        HashMap appenderTable = new HashMap();

        // Names the registry treats as root-logger outputs are skipped, so those appenders stay
        // with the root logger. Each remaining name gets a newly built appender, and names that
        // fail to build are left out.
        for (int i = 0; appenderNames != null && i < appenderNames.length; i ++)
            if (!rmgr.isRootLoggerOutputComponent(appenderNames[i])) {
                Appender ap = getAppenderInstance(appenderNames[i], rmgr);
                if (ap != null) appenderTable.put(appenderNames[i], ap);
            }

        int len = appenderTable.size();
        if (len > 0)
            return new Log4JLogOutput((String[])appenderTable.keySet().toArray(new String[len]), appenderTable);
        else return null;
    }

    /**
     * @param appenderName    the appender name
     * @param rmgr    the log registry
     * @return a <code>Layout</code> instance
     */
    private Layout createLayout(String appenderName, LogRegistry rmgr) {
        PropertyManager pmgr = rmgr.getPropertyManager();
        String layoutType = null;
        String prop = VBC_APPENDER_PREFIX;
        String key = "layoutType";

        // Lookup order: "vbroker.log.default.appender.<name>.layoutType" first, then
        // "log4j.appender.<name>.layout", then "PatternLayout". When the log4j key supplies the
        // type, prop and key switch, so the conversion pattern is read from
        // "log4j.appender.<name>.layout.ConversionPattern".
        layoutType = pmgr.getString(prop + "appender." + appenderName + "." + key, null);
        if (layoutType == null || layoutType.length() == 0) {
            layoutType = pmgr.getString(LOG4J_APPENDER_PREFIX + "appender." + appenderName + ".layout", null);
            if (layoutType != null && layoutType.length() != 0) {
                prop = LOG4J_APPENDER_PREFIX;
                key = "layout";
            } else
                layoutType = "PatternLayout";
        }

        Layout layout;
        synchronized (_layoutTable) {
            // The cache key combines appender name and type, for example "stdout.PatternLayout".
            // Two appenders with the same type therefore keep separate PatternLayout objects and
            // patterns.
            layout = (Layout) _layoutTable.get(appenderName + "." + layoutType);
        }
        if (layout != null)
            return layout;

        if (layoutType.equals("xml"))
            layout = new XMLLayout();
        else if (layoutType.equals("simple"))
            layout = new SimpleLayout();
        else if (layoutType.equals("PatternLayout") || layoutType.equals("org.apache.log4j.PatternLayout")) {
            layout = new PatternLayout();
	    String conversionPattern = null;
	    // With async logging on, the default pattern omits the date and thread, because AsyncLog's
	    // task writes its own stamp and thread name into the message. An explicitly configured
	    // pattern is used unchanged in both cases.
	    if (pmgr.getBoolean("vbroker.log.async", false)) {
	        conversionPattern = pmgr.getString(prop + "appender." + appenderName + "." + key + ".ConversionPattern", "%m - %5p %c  (%x)%n");
	    } else {
	    		conversionPattern = pmgr.getString(prop + "appender." + appenderName + "." + key + ".ConversionPattern", "%d{DATE} [%t] %5p %c - %m (%x)%n");
	    }
            ((PatternLayout)layout).setConversionPattern(conversionPattern);
        } else {
            try {
                // Any other type string is treated as a class name and instantiated reflectively.
                // It needs a public no-argument constructor and must be a Layout.
                layout = (Layout)Class.forName(layoutType).newInstance();
            } catch (Exception e) {
                // On failure, the layout is resolved again for an appender named "PatternLayout",
                // and the failed type is not cached for this appender. A later call repeats the
                // attempt.
                return createLayout("PatternLayout", rmgr);
            }
        }

        synchronized (_layoutTable) {
            _layoutTable.put(appenderName + "." + layoutType, layout);
        }
        return layout;
    }

    /**
     * Returns the cached appender of the given name, or creates and caches it.
     *
     * @param appenderName    the appender name
     * @param rmgr    the log registry
     * @param legacy    whether to create the appender the legacy way
     * @return an <code>Appender</code> instance or null if none could be created
     */
    private Appender createRootLoggerAppender(String appenderName, LogRegistry rmgr, boolean legacy) {
        Appender ap;

        synchronized (_appenderTable) {
            ap = (Appender) _appenderTable.get(appenderName);
        }
        if (ap != null) {
            return ap;
        }

        // In legacy mode, the name is a log file path or stdout/stderr; otherwise, it is a
        // configured appender name.
        if (legacy) {
            // we don't gurantee an appender created
            ap = getLegacyAppenderInstance(appenderName, rmgr);
        } else {
            // we don't gurantee an appender created
            ap = getAppenderInstance(appenderName, rmgr);
        }

        // A failed creation is returned as null without caching, so the next call tries again.
        if (ap == null)
            return null;

        synchronized (_appenderTable) {
            _appenderTable.put(appenderName, ap);
        }

        return ap;
    }


    /**
     * @param name    the appender name
     * @param rmgr    the log registry
     * @return an <code>Appender</code> instance
     */
    public Appender getAppenderInstance(String name, LogRegistry rmgr) {
        // The layout is built or fetched before the appender type is chosen, so every branch below
        // shares the same cached layout.
        Layout layout = createLayout(name, rmgr);
        if (layout == null)
            return null;

        PropertyManager pmgr = rmgr.getPropertyManager();
        String className  = pmgr.getString(LOG4J_APPENDER_PREFIX + "appender." + name, null);
        Appender ap;
        String prop = VBC_APPENDER_PREFIX;

        // Console output is chosen by the reserved names "stdout" and "stderr", or by an explicit
        // ConsoleAppender class. Only "stderr" switches the target to System.err.
        if (name.equals("stdout") || name.equals("stderr") ||
            className != null && className.equals("org.apache.log4j.ConsoleAppender")) {

            ap = new ConsoleAppender(layout);
            if (name.equals("stderr"))
                ((ConsoleAppender)ap).setTarget(ConsoleAppender.SYSTEM_ERR);
        } else if (name.equals("rolling") ||
		    className != null && className.equals("org.apache.log4j.RollingFileAppender")) {
            try {
                String file = null;
                // The name "rolling" reads logDir and fileName under
                // "vbroker.log.default.appender.rolling.", which gives "./vbrolling.log" by
                // default. Other rolling appenders need an explicit class and read their file and
                // size settings under "log4j.appender.<name>.".
                if (name.equals("rolling"))
                    file = pmgr.getString(prop + "appender.rolling.logDir", ".") + File.separatorChar
                        + pmgr.getString(prop + "appender.rolling.fileName", "vbrolling.log");
                else {
                    if (className == null)
                        return null;
                    file = pmgr.getString(LOG4J_APPENDER_PREFIX + "appender." + name + ".file",
                            "." + File.separatorChar + "vbrolling.log");
                    prop = LOG4J_APPENDER_PREFIX;
                }

                // The third argument is false, so log4j opens the file without appending and
                // overwrites earlier content.
                ap = new RollingFileAppender(layout, file, false);
                String maxSize = pmgr.getString(prop + "appender." + name + ".maxFileSize", "10MB");
                // A size without a trailing "B" is read as megabytes: "5" becomes "5MB", while
                // "10KB" stays as it is.
                if (!maxSize.endsWith("B"))
                    maxSize += "MB";
                ((RollingFileAppender)ap).setMaxFileSize(maxSize);
                // This defaults to one backup file, so rolling keeps the current file plus one
                // older copy.
                int maxBackups = pmgr.getInt(prop + "appender." + name + ".maxBackupIndex", 1);
                ((RollingFileAppender)ap).setMaxBackupIndex(maxBackups);
            } catch (Exception e) {
                return null;
            }
        } else if (className != null && className.equals("org.apache.log4j.net.SocketAppender")) {
          /*
          * SocketAppender has the following parameters:
          * RemoteHost: the server address
          * Port: the server port
          * LocationInfo: Set the LocationInfo option of a SocketAppender.
          */
            String remoteHost = pmgr.getString(LOG4J_APPENDER_PREFIX + "appender." + name + ".remoteHost", "localhost");
            int port = pmgr.getInt(LOG4J_APPENDER_PREFIX + "appender." + name + ".port", 4445);
            pmgr.getBoolean(LOG4J_APPENDER_PREFIX + "appender." + name + ".locationInfo", false);

            // With no properties, this connects to localhost on port 4445.
            ap = new SocketAppender(remoteHost, port);

        } else {
            try {
                Class clazz = null;

                // With no class property, the appender name itself is tried as a class name. For
                // example, "com.acme.MyAppender" as a name loads that class.
                if (className != null)
                  clazz = Class.forName(className);
                else
                  clazz = Class.forName(name);
                ap = (Appender)clazz.newInstance();

                if(className != null && className.equals("org.apache.log4j.net.SyslogAppender")) {
                    String syslogHost = pmgr.getString(LOG4J_APPENDER_PREFIX + "appender." + name + ".SyslogHost", "localhost");
                    ((SyslogAppender)ap).setSyslogHost(syslogHost);
                }

                // The shared layout is set after construction, because reflective instantiation
                // uses the no-argument constructor.
                ap.setLayout(layout);
           } catch (Exception e) {
               return null;
          }
        }
        return ap;
    }

    /**
     * Create a <code>Logger</code> instance.
     *
     * @param opName    the operation name
     * @param debug_flagName    the property prefix for the debug flag.
     * @return a Logger instance
     */
    private VBLogger createLogger(String opName, String debug_flagName, String i18nFileName, String staticInfo) {
        // The flag is the system property "<debug_flagName><opName>.enable". Boolean.parseBoolean
        // treats only "true" (any case) as set, and anything else returns null here.
        boolean debug_flag = Boolean.parseBoolean(System.getProperty(debug_flagName + opName + ".enable"));
        if (!debug_flag)
            return null;

        String tmp = debug_flagName + opName + ".logLevel";
        // A missing or unrecognised ".logLevel" system property falls back to DEBUG.
        String logLevelStr = System.getProperty(tmp);
        VBLogLevel logLevel = debug_flag ? VBLogLevel.toLevel(logLevelStr, VBLogLevel.DEBUG) : VBLogLevel.DEBUG;
        VBLogger logger = new Log4JLogger("orb.vbroker.log.default.filter." + opName,
                                          debug_flag, logLevel, i18nFileName, staticInfo);
        setAppender((Log4JLogger)logger);
        return logger;
    }

    private void setAppender(Log4JLogger logger) {
        // size counts the cached root appenders added. If none are cached, the logger gets its own
        // console appender with the default PatternLayout.
        int size = 0;
        synchronized (_appenderTable) {
            for (Iterator itr = _appenderTable.values().iterator(); itr.hasNext(); size ++)
                logger.getLogger().addAppender((Appender) itr.next());
        }

        if (size <= 0)
            logger.getLogger().addAppender(new ConsoleAppender(new PatternLayout()));
    }

    /**
     * Only used for legacy configurations, where the name is the log file.
     *
     */
    private Appender getLegacyAppenderInstance(String fileName, LogRegistry rmgr) {
        // stdout and stderr keep their console handling. Any other legacy name is used directly as
        // the file path for a RollingFileAppender with log4j's default size and backup settings.
        if (fileName.equals("stdout") || fileName.equals("stderr")) {
            return getAppenderInstance(fileName, rmgr);
        }

        Layout layout = createLayout(fileName, rmgr);
        if (layout == null)
            return null;

        String prop = VBC_APPENDER_PREFIX;
        try {
            return new RollingFileAppender(layout, fileName, false);
        } catch (Exception e) {
            return null;
        }
    }
}
