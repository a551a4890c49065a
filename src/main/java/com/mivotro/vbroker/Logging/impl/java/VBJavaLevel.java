/*
 * Defines eight severity levels as java.util.logging Level subclasses and converts integers, level
 * names and VBLogLevel values into them. Every lookup ends in one of the two two-argument toLevel
 * methods. Each of those returns a shared constant or the caller's default, and the one-argument
 * forms pass DEBUG as that default. A higher number means a more severe level, with EMERGENCY at
 * Integer.MAX_VALUE, above ALERT at 70000.
 */
package com.mivotro.vbroker.Logging.impl.java;

import com.mivotro.vbroker.util.VBLogLevel;

import java.util.logging.Level;

/**
 * VisiBroker log levels expressed as java.util.logging levels.
 */

public class VBJavaLevel extends Level {
    /**
     * The severities are spaced 10000 apart. The switch in toLevel(int, VBJavaLevel) matches these
     * exact values, so a value in between, such as 45000, gets the default.
     */
    public static final int EMERGENCY_INT = Integer.MAX_VALUE;
    public static final int ALERT_INT 	  = 70000;
    public static final int CRITICAL_INT  = 60000;
    public static final int ERROR_INT	  = 50000;
    public static final int WARNING_INT	  = 40000;
    public static final int NOTICE_INT    = 30000;
    public static final int INFO_INT      = 20000;
    public static final int DEBUG_INT     = 10000;


    /**
     * These shared instances are what every toLevel overload hands out, so callers can compare
     * results by identity.
     */
    public static final VBJavaLevel EMERG    = new VBJavaLevel("Emergency", EMERGENCY_INT);
    public static final VBJavaLevel ALERT    = new VBJavaLevel("Alert", ALERT_INT);
    public static final VBJavaLevel CRITICAL = new VBJavaLevel("Critical", CRITICAL_INT);
    public static final VBJavaLevel ERR	     = new VBJavaLevel("Error", ERROR_INT);
    public static final VBJavaLevel WARN     = new VBJavaLevel("Warning", WARNING_INT);
    public static final VBJavaLevel NOTICE   = new VBJavaLevel("Notice", NOTICE_INT);
    public static final VBJavaLevel INFO     = new VBJavaLevel("Info", INFO_INT);
    public static final VBJavaLevel DEBUG    = new VBJavaLevel("Debug", DEBUG_INT);


    /**
     * The constructor is protected, so outside code cannot mint new levels, though a subclass can.
     */
    protected VBJavaLevel(String name, int val) {
        super(name, val);
    }


    public static Level toLevel(String sArg) {
        return toLevel(sArg, DEBUG);
    }

    public static Level toLevel(int val) {
        return toLevel(val, DEBUG);
    }

    /**
     * Only exact numbers match: for example, 40000 gives WARN, while 40001 gives defaultLevel.
     */
    public static VBJavaLevel toLevel(int val, VBJavaLevel defaultLevel) {
        switch(val) {
              case EMERGENCY_INT: return VBJavaLevel.EMERG;
              case ALERT_INT: return VBJavaLevel.ALERT;
              case CRITICAL_INT: return VBJavaLevel.CRITICAL;
              case ERROR_INT: return VBJavaLevel.ERR;
              case WARNING_INT: return VBJavaLevel.WARN;
              case NOTICE_INT: return VBJavaLevel.NOTICE;
              case INFO_INT: return VBJavaLevel.INFO;
              default:
              return defaultLevel;
      }
 }

    /**
     * Case is ignored because the name is upper-cased first, so "warning", "Warn" and "WARN" all
     * give WARN. A null or unrecognised name gives defaultLevel.
     */
    public static VBJavaLevel toLevel(String sArg, VBJavaLevel defaultLevel) {
        if(sArg == null) {
           return defaultLevel;
	}

	String s = sArg.toUpperCase();

        if(s.equals("EMERG")) {
            return VBJavaLevel.EMERG;
        }
        if(s.equals("ALERT")) {
           return VBJavaLevel.ALERT;
        }
        if(s.equals("CRIT")) {
          return VBJavaLevel.CRITICAL;
        }
        if(s.equals("ERR")) {
           return VBJavaLevel.ERR;
        }
        if(s.equals("WARN")) {
           return VBJavaLevel.WARN;
        }
        if(s.equals("WARNING")) {
           return VBJavaLevel.WARN;
        }
        if(s.equals("NOTICE")) {
           return VBJavaLevel.NOTICE;
        }
        if(s.equals("INFO")) {
           return VBJavaLevel.INFO;
        }
        return defaultLevel;
    }

    /**
     * Converts vbroker internalized logLevel types     to world java loggin api Level types.
     * @param   logLevel An entity of vbroker internalized enumerated types logLevel types   (DEBUG, INFO ...).
     * @return   A loggin api Level object (DEBUG, INFO ...).
     */
    public static VBJavaLevel toLevel(VBLogLevel logLevel) {
        // A null VBLogLevel gives DEBUG instead of failing. Otherwise the integer from getLevel()
        // is matched, with DEBUG as the fallback.
        if(logLevel == null) {
            return VBJavaLevel.DEBUG;
        }

        return toLevel(logLevel.getLevel(), VBJavaLevel.DEBUG);
    }
}
