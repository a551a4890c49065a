/*
 * Defines log4j Level subclasses for the broker's severities, each pairing a numeric rank with a
 * display name and a syslog number, plus toLevel lookups that turn an int, a short name or a
 * VBLogLevel into one of the eight shared instances. Every lookup falls back to a caller-given
 * default, or DEBUG when none is given.
 */
package com.mivotro.vbroker.Logging.impl.log4j;

import com.mivotro.vbroker.util.VBLogLevel;

import org.apache.log4j.Level;

/** 
 * Custom Levels for the VisiBroker Internal logging 
 */
public class VBLog4JLevel extends Level {

   /**
    * Ranks grow with severity, since log4j compares levels by this int; EMERGENCY takes the
    * largest int so nothing outranks it.
    */
   public final static int EMERGENCY_INT = Integer.MAX_VALUE;
   public final static int ALERT_INT     = 70000;
   public final static int CRITICAL_INT  = 60000;
   public final static int ERROR_INT     = 50000;
   public final static int WARNING_INT   = 40000;
   public final static int NOTICE_INT    = 30000;
   public final static int INFO_INT      = 20000;
   public final static int DEBUG_INT     = 10000;


   /**
    * The third constructor argument is the syslog equivalent handed to log4j's Level.
    */
   public static final VBLog4JLevel EMERG    = new VBLog4JLevel(EMERGENCY_INT, "Emergency", 0);

   public static final VBLog4JLevel ALERT    = new VBLog4JLevel(ALERT_INT, "Alert", 0);

   public static final VBLog4JLevel CRITICAL = new VBLog4JLevel(CRITICAL_INT, "Critical", 3);

   public static final VBLog4JLevel ERR      = new VBLog4JLevel(ERROR_INT, "Error", 3);

   public static final VBLog4JLevel WARN     = new VBLog4JLevel(WARNING_INT, "Warning", 4);

   public static final VBLog4JLevel NOTICE   = new VBLog4JLevel(NOTICE_INT, "Notice", 6);

   public static final VBLog4JLevel INFO     = new VBLog4JLevel(INFO_INT, "Info", 6);

   public static final VBLog4JLevel DEBUG    = new VBLog4JLevel(DEBUG_INT, "Debug", 7);


   protected VBLog4JLevel(int level, String levelStr, int syslogEquivalent) {
      super(level, levelStr, syslogEquivalent);
   }

   public static Level toLevel(String sArg) {
      return toLevel(sArg, DEBUG);
   }

   public static Level toLevel(int val) {
      return toLevel(val, DEBUG);
   }

   /**
    * Any value without a case returns defaultLevel: toLevel(40000, DEBUG) gives WARN, while
    * toLevel(5, DEBUG) gives DEBUG.
    */
   public static VBLog4JLevel toLevel(int i, VBLog4JLevel defaultLevel) {
      switch(i) {
         case EMERGENCY_INT: return EMERG;
         case ALERT_INT: return ALERT;
         case CRITICAL_INT: return CRITICAL;
         case ERROR_INT: return ERR;
         case WARNING_INT: return WARN;
         case NOTICE_INT: return NOTICE;
         case INFO_INT: return INFO;
         default: return defaultLevel;
      }
   }


   public static VBLog4JLevel toLevel(String sArg, VBLog4JLevel defaultLevel) {
      if(sArg == null)
         return defaultLevel;
      // Upper-casing makes the match case-insensitive, so "warn" and "Warning" both give WARN,
      // while the display name "Critical" becomes "CRITICAL", matches nothing and returns
      // defaultLevel.
      String s = sArg.toUpperCase();
      if(s.equals("EMERG")) return EMERG;
      if(s.equals("ALERT")) return ALERT;
      if(s.equals("CRIT")) return CRITICAL;
      if(s.equals("ERR")) return ERR;
      if(s.equals("WARN")) return WARN;
      if(s.equals("WARNING")) return WARN;
      if(s.equals("NOTICE")) return NOTICE;
      if(s.equals("INFO")) return INFO;
      return defaultLevel;
   }

   public static VBLog4JLevel toLevel(VBLogLevel l) {
      if(l == null)
         return DEBUG;

      // The VBLogLevel's number goes through the int switch, so it maps only when it equals one of
      // the *_INT ranks; otherwise the result is DEBUG.
      return toLevel(l.getLevel(), DEBUG);
   }

}
