package com.mivotro.vbroker.util;

/**
 * The broker's log levels. A larger value is more severe; the values are those of the
 * java.util.logging and log4j levels of the Logging implementations, so each can map a
 * VBLogLevel by its value. The names are those of the logLevel settings (see LogUtil).
 */
public final class VBLogLevel {

    /**
     * The largest int, so no value can rank above EMERG.
     */
    public static final int EMERG_INT    = Integer.MAX_VALUE;
    public static final int ALERT_INT    = 70000;
    public static final int CRITICAL_INT = 60000;
    public static final int ERR_INT      = 50000;
    public static final int WARN_INT     = 40000;
    public static final int NOTICE_INT   = 30000;
    public static final int INFO_INT     = 20000;
    public static final int DEBUG_INT    = 10000;

    public static final VBLogLevel EMERG    = new VBLogLevel(EMERG_INT, "EMERG");
    public static final VBLogLevel ALERT    = new VBLogLevel(ALERT_INT, "ALERT");
    public static final VBLogLevel CRITICAL = new VBLogLevel(CRITICAL_INT, "CRIT");
    public static final VBLogLevel ERR      = new VBLogLevel(ERR_INT, "ERR");
    public static final VBLogLevel WARN     = new VBLogLevel(WARN_INT, "WARNING");
    public static final VBLogLevel NOTICE   = new VBLogLevel(NOTICE_INT, "NOTICE");
    public static final VBLogLevel INFO     = new VBLogLevel(INFO_INT, "INFO");
    public static final VBLogLevel DEBUG    = new VBLogLevel(DEBUG_INT, "DEBUG");

    /** Most severe first: the index is the syslog number (0 emerg ... 7 debug). */
    private static final VBLogLevel[] SYSLOG = { EMERG, ALERT, CRITICAL, ERR, WARN, NOTICE, INFO, DEBUG };

    private final int _level;
    private final String _name;

    /**
     * Private, so only the eight constants exist and levels may be compared with ==.
     */
    private VBLogLevel(int level, String name) {
        _level = level;
        _name = name;
    }

    public int getLevel() {
        return _level;
    }

    public String toString() {
        return _name;
    }

    /** Unknown or null names give DEBUG. */
    public static VBLogLevel toLevel(String name) {
        return toLevel(name, DEBUG);
    }

    /**
     * Matches a level name, ignoring case; "WARN" and "CRITICAL" are taken beside the names of
     * LogUtil. A name that matches none gives defaultLevel.
     */
    public static VBLogLevel toLevel(String name, VBLogLevel defaultLevel) {
        if (name == null) {
            return defaultLevel;
        }
        // Trimmed and upper-cased first: " warning " gives WARN and "crit" gives CRITICAL.
        String s = name.trim().toUpperCase();
        for (int i = 0; i < SYSLOG.length; i++) {
            // Names are matched only against SYSLOG, so a level missing from that array cannot be
            // found by name.
            if (SYSLOG[i]._name.equals(s)) {
                return SYSLOG[i];
            }
        }
        // Aliases are checked after the proper names.
        if (s.equals("WARN")) {
            return WARN;
        }
        if (s.equals("CRITICAL")) {
            return CRITICAL;
        }
        return defaultLevel;
    }

    /**
     * Takes either a level value (DEBUG_INT ... EMERG_INT) or a syslog number (0 emerg ... 7
     * debug), as the simple logger passes both; any other value gives DEBUG.
     */
    public static VBLogLevel toLevel(int value) {
        return toLevel(value, DEBUG);
    }

    /** As toLevel(int), with defaultLevel for a value that is neither. */
    public static VBLogLevel toLevel(int value, VBLogLevel defaultLevel) {
        // Syslog numbers are checked first. Level values are all 10000 or more, so the two ranges
        // never overlap: 3 gives ERR, 40000 gives WARN, and 8 gives defaultLevel.
        if (value >= 0 && value < SYSLOG.length) {
            return SYSLOG[value];
        }
        for (int i = 0; i < SYSLOG.length; i++) {
            if (SYSLOG[i]._level == value) {
                return SYSLOG[i];
            }
        }
        return defaultLevel;
    }
}
