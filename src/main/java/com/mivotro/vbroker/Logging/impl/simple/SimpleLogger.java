/*
 * Formats log records as comma-separated lines (record id, date and time, node address, process
 * id, application name, thread, severity, message) and writes them to stdout, stderr or an
 * appended file. Callers gate each record with isLoggingAllowed, which checks the enabled flag and
 * configured level, then _log resolves the text through the resource bundle and MessageFormat. The
 * writer is opened lazily by setLoggerOutput, either from the ORB constructors or from initialize
 * when a SimpleLogOutput attaches, and is flushed and dropped by unsetLoggerOutput. Writer swaps,
 * printing and record numbering all synchronize on the logger itself.
 */
package com.mivotro.vbroker.Logging.impl.simple;

import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.spi.Logger;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Logger that writes comma separated records to stdout, stderr or a file.
 */
public class SimpleLogger extends PseudoObject implements Logger {

  /**
   * Syslog-style numbers, lower meaning more severe; the convenience methods pass these to _log,
   * which prints the name VBLogLevel.toLevel gives for them.
   */
  public static final int LOG_EMERG   = 0;
  public static final int LOG_ALERT   = 1;
  public static final int LOG_CRIT    = 2;
  public static final int LOG_ERR     = 3;
  public static final int LOG_WARNING = 4;
  public static final int LOG_NOTICE  = 5;
  public static final int LOG_INFO    = 6;
  public static final int LOG_DEBUG   = 7;

  /**
   * Writes without the enabled/level check that the other entry points apply.
   */
  public void log(VBLogLevel level, String log_code, String message,
                  Object[] params, Throwable toStackTrace) {
    _log(level.getLevel(), log_code, message, params, toStackTrace);
  }
  /**
   * Returns <CODE>true</CODE> if logging is "turned on" and the given
   * level is at least the configured one; <CODE>false</CODE> otherwise.
   *
   * @return <CODE>true</CODE> if the level may be logged
   */
  public final boolean isLoggingAllowed(VBLogLevel level) {
    // Compares the raw numbers of the two VBLogLevels; a disabled logger rejects every level.
    return _enabled ? (level.getLevel() >= _level.getLevel()) : false;
  }

  public ResourceBundle getResourceBundle() {return _catalog;}
  /**
   * Set the logging state.
   *
   * @param onOff New logging state
   */
  public void setEnableFlag(boolean onOff) {
    _enabled = onOff;
  }

  public void setLevel(VBLogLevel newLevel) {
    _level = newLevel;
  }

  protected synchronized int nextRecordId() {
    // Post-increment under the lock, so the first record is 0 and concurrent records never share
    // an id.
    return _id++;
  }

  private int _id = 0;


  protected static final int MAGIC_DEPTH = 5;
  private static final String STDOUT = "stdout";
  private static final String STDERR = "stderr";
  protected static final String SEPARATOR = ",";

  /**
   * The PrintWriter that will be used for all logging.
   */
  protected PrintWriter _pw;


  /**
   * The ResourceBundle containing the messages to be logged.
   */
  protected ResourceBundle _catalog;

  /**
   * NumberFormat for the fields
   */
  protected NumberFormat _nf = NumberFormat.getInstance();

  /**
   * Name of the corresponding logger
   */
  private String _name;

  /**
   * Static record part: node address, process id and application name.
   */
  protected String _staticInfo;

  /**
   * Our PropertyManager instance.
   */
  protected PropertyManager _pm;

  /**
   * Whether logging is enabled
   */
  private boolean _enabled;

  /**
   * Minimum level that gets logged
   */
  private VBLogLevel _level;

  /**
   * Loads the catalog bundle eagerly but opens no writer, so records are dropped until initialize
   * sets the output. Grouping is turned off so an id like 12345 is not printed as 12,345.
   */
  SimpleLogger(String name, boolean loggingAllowed,
          VBLogLevel level,
          String catalog, String static_info) {
    _name = name;
    // turn on/off logging
    _enabled = loggingAllowed;
    _level = level;
    _catalog = ResourceBundle.getBundle(catalog);
    _staticInfo = static_info;
    _nf.setGroupingUsed(false);
  }

  void initialize(LogRegistry registry, String comp) {
    _pm = registry.getPropertyManager();
    setLoggerOutput(comp);
  }

  public SimpleLogger(ORB orb, String catalog) {
    _name = catalog;
    // _pm must be set before generateStaticInfo, which reads the process id and application name
    // from it. The enabled flag is not set here or in the next constructor, so it stays false and
    // isLoggingAllowed rejects every level until setEnableFlag(true).
    _pm = orb.getPropertyManager();

    String output = _pm.getString("vbroker.orb.logger.output");
    String catalogName = _pm.getString("vbroker.orb.logger.catalog");

    generateStaticInfo();

    // The catalog property, when present, overrides the catalog argument.
    _catalog = ResourceBundle.getBundle(catalogName != null ? catalogName : catalog);

    setLoggerOutput(output);
    _level = VBLogLevel.DEBUG;
  }

  public SimpleLogger(ORB orb, String loglevel_prop, String catalog,
          String static_info) {
    _name = static_info;
    _pm = orb.getPropertyManager();
    generateStaticInfo();
    _catalog = ResourceBundle.getBundle(catalog);
    // The loglevel_prop argument is taken as the destination name: stdout, stderr or a file path.
    setLoggerOutput(loglevel_prop);
    _level = VBLogLevel.DEBUG;
  }

  void unsetLoggerOutput() {
    if (_pw != null) {
      synchronized(this) {
        // Rechecked under the lock so two callers cannot both flush; a later setLoggerOutput then
        // opens a fresh writer.
        if (_pw != null) {
          _pw.flush();
          _pw = null;
        }
      }
    }
  }

  /**
   * Does nothing while a writer exists, so changing the destination needs unsetLoggerOutput first.
   * A null context means stdout; stdout and stderr match case-insensitively and anything else is a
   * file path.
   */
  protected void setLoggerOutput(String context) {

    // Does the PrintWriter exist? If not, set it.
    if (_pw == null) {
      synchronized(this) {
        if (_pw == null) {
          if (context == null)
            context = STDOUT;

          // stdout, stderr, or otherwise a file name to append to.
          if (context.toLowerCase().equals(STDOUT)) {
            try {
              // Auto-flushing writer on the process's standard descriptor; if the security manager
              // forbids it, System.out is wrapped instead.
              _pw = new PrintWriter(new FileWriter(FileDescriptor.out),true);
            } catch (SecurityException se) {
              _pw = new PrintWriter(System.out, true);
            }
          } else if (context.toLowerCase().equals(STDERR)) {
            try {
              _pw = new PrintWriter(new FileWriter(FileDescriptor.err),true);
            } catch (SecurityException se) {
              _pw = new PrintWriter(System.err , true);
            }
          } else {
            try {
              // Appends to the file with auto-flush; on failure output falls back to stdout and an
              // Info record reports the name, which can print because the lock is reentrant for
              // this thread, provided INFO passes isLoggingAllowed.
              _pw = new PrintWriter(new FileWriter(context,true), true);
            } catch (Exception e) {
              _pw = new PrintWriter(new FileWriter(FileDescriptor.out), true);
              info("open_file_err", "Error opening file {0}", new Object[] { context });
            }
          }
        }
      }
    }
  }

  /**
   * This is where the goodies get set. NodeId, ProcId, ApplicationName, etc.
   */
  protected void generateStaticInfo() {
    int procId = _pm.getInt("vbroker.orb.procId");
    String applName = _pm.getString("vbroker.orb.logger.appName");

    generateStaticInfo(procId, applName);
  }

  /**
   * If looking up the local host fails, the fixed loopback text in the else branch fills the node
   * field.
   */
  protected void generateStaticInfo(int procId, String applName) {
    byte[] nodeIdBytes = null;
    try {
      InetAddress adr = java.net.InetAddress.getLocalHost();
      nodeIdBytes = adr.getAddress();
    } catch (Exception e) {
    }

    StringBuffer sbuf = new StringBuffer();
    sbuf.append(SEPARATOR);

    _nf.setGroupingUsed(false);
    if(nodeIdBytes != null) {
      _nf.setMinimumIntegerDigits(3);
      // Sixteen bytes mean IPv6; otherwise the first four bytes are printed as unsigned
      // three-digit decimals, so byte -64 becomes 192 and byte 7 becomes 007.
      if (nodeIdBytes.length == 16) {
        SimpleLogger.formatIPV6address(nodeIdBytes, sbuf);
      } else {
        for(int i = 0; i < 4; i++) {
          int res;
          if(nodeIdBytes[i] >= 0)
            res = (int)nodeIdBytes[i];
          else
            res = (int)nodeIdBytes[i] + 256;
          sbuf.append(_nf.format(res));
          if(i != 3)
            sbuf.append(".");
        }
      }
    } else
      sbuf.append("127.0.0.1");
    sbuf.append(SEPARATOR);
    // Process id padded to eight digits, e.g. 1234 gives 00001234. _nf keeps this setting, so
    // later record ids from _log print padded the same way, such as 00000042.
    _nf.setMinimumIntegerDigits(8);
    sbuf.append(_nf.format(procId));
    sbuf.append(SEPARATOR);
    sbuf.append(applName);
    sbuf.append(SEPARATOR);

    // The result starts and ends with a separator, e.g. ",<node>,00001234,app,", so _log can place
    // it between the date and thread name unchanged.
    _staticInfo = sbuf.toString();
  }

  /**
   * Writes each byte as two lowercase hex digits and a colon after every second byte except the
   * last, giving eight four-digit groups with no zero compression.
   */
  protected static void formatIPV6address (byte[] nodeIdBytes, StringBuffer buffer) {
    int count = 0;
    for (int i=0; i<16; i++) {
      int val = nodeIdBytes[i] >= 0 ? (int) nodeIdBytes[i] : (int) nodeIdBytes[i] + 256;
      String s = Integer.toHexString(val);
      // A single digit is padded to two, so bytes 0x00 and 0x05 give "0005".
      if (s.length()==1)
        buffer.append("0" + s);
      else buffer.append(s);

      count += 2;
      if (i!=15 && count==4){buffer.append(":"); count=0;}
    }
  }

  protected void _log(int severityValue,
                      String gkey,
                      String message,
                      Object params[],
                      Throwable toStackTrace) {
    // First we have to get the message string and format it.
    String processedMessage = message;
    // With a key, the catalog text replaces message, falling back to message when the key is
    // missing; params then fill placeholders such as {0}. Without a key, message is printed as is
    // and params are ignored.
    if (gkey != null) {
      String msg_catalog = message;
      try {
        msg_catalog = _catalog.getString(gkey);
      } catch (Exception e) {
      }
      if (params == null) {
        processedMessage = msg_catalog;
      } else {
        processedMessage = MessageFormat.format(msg_catalog, params);
      }
    }
    // Now do the printing.
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(_nf.format(nextRecordId()));
    sbuf.append(SEPARATOR);
    // Date and time in the default locale's short style.
    sbuf.append(DateFormat.getInstance().format(new Date()));
    sbuf.append(_staticInfo);
    Thread thrd = Thread.currentThread();
    sbuf.append(thrd.getName());
    sbuf.append(SEPARATOR);
    // SEVERITY LEVEL
    sbuf.append(VBLogLevel.toLevel(severityValue).toString());
    sbuf.append(SEPARATOR);
    // MESSAGE
    if (processedMessage != null)
      sbuf.append(processedMessage);
    // With no writer the record is silently dropped; printing the line and the stack trace under
    // one lock keeps records from interleaving.
    if (_pw != null) {
      synchronized(this) {
        if (_pw != null) {
          _pw.println(sbuf.toString());
          if (toStackTrace != null)
            toStackTrace.printStackTrace(_pw);
        }
      }
    }
  }
  public void log(int level, String logCode, String message,
                  Object[] params, Throwable toStackTrace) {
    // The int is converted to a VBLogLevel only for the check; _log still receives the raw number.
    if(isLoggingAllowed(VBLogLevel.toLevel(level))) {
      _log(level, logCode, message, params, toStackTrace);
    }
  }
  public void info(String logCode, String message,
                   Object[] params, Throwable toStackTrace) {
     // Each convenience method pairs a VBLogLevel for the gate with the matching LOG_* number for
     // printing, e.g. INFO with 6, WARN with 4, ERR with 3.
     if (isLoggingAllowed(VBLogLevel.INFO))
       _log(LOG_INFO, logCode, message, params, toStackTrace);
  }

  public void info(String logCode, String message,
                   Object[] params) {
    if (isLoggingAllowed(VBLogLevel.INFO))
      _log(LOG_INFO, logCode, message, params, null);
  }


  public void info(String logCode, String message) {
    if (isLoggingAllowed(VBLogLevel.INFO))
      _log(LOG_INFO, logCode, message, null, null);
  }

  public void notice(String logCode, String message,
                     Object[] params) {
    if (isLoggingAllowed(VBLogLevel.NOTICE))
      _log(LOG_NOTICE, logCode, message, params, null);
  }

  public void notice(String logCode, String message) {
    if (isLoggingAllowed(VBLogLevel.NOTICE))
      _log(LOG_NOTICE, logCode, message, null, null);
  }

  public void err(String logCode, String message,
                   Object[] params, Throwable toStackTrace) {
     if (isLoggingAllowed(VBLogLevel.ERR))
       _log(LOG_ERR, logCode, message, params, toStackTrace);
  }

  public void err(String logCode, String message,
                   Object[] params) {
    if (isLoggingAllowed(VBLogLevel.ERR))
      _log(LOG_ERR, logCode, message, params, null);
  }

  public void err(String logCode, String message) {
    if (isLoggingAllowed(VBLogLevel.ERR))
      _log(LOG_ERR, logCode, message, null, null);
  }

  public void warning(String logCode, String message,
                   Object[] params, Throwable toStackTrace) {
     if (isLoggingAllowed(VBLogLevel.WARN))
       _log(LOG_WARNING, logCode, message, params, toStackTrace);
  }

  public void warning(String logCode, String message,
                   Object[] params) {
    if (isLoggingAllowed(VBLogLevel.WARN))
      _log(LOG_WARNING, logCode, message, params, null);
  }

  public void warning(String logCode, String message) {
    if (isLoggingAllowed(VBLogLevel.WARN))
      _log(LOG_WARNING, logCode, message, null, null);
  }

  /**
   * Empty: the writer is flushed and dropped only through unsetLoggerOutput.
   */
  public void shutdown() {
  }

  public void debug(String msg) {
    // Debug records pass a null key, so the text is printed verbatim without catalog lookup or
    // MessageFormat.
    if (isLoggingAllowed(VBLogLevel.DEBUG))
      _log(LOG_DEBUG, null, msg, null, null);
  }

  public void debug(String msg, Throwable toStackTrace) {
    if (isLoggingAllowed(VBLogLevel.DEBUG))
      _log(LOG_DEBUG, null, msg, null, toStackTrace);
  }

  /**
   *  for byte array
   */
  public void debug(String msg, byte[] b) {
    if (isLoggingAllowed(VBLogLevel.DEBUG)) {
      StringBuffer strBuf = new StringBuffer(msg);
      strBuf.append(" ");

      // A local formatter leaves the shared _nf's digit setting untouched; each byte prints
      // unsigned in three digits, so {1, -1} gives "msg 001 255 ".
      NumberFormat nf = NumberFormat.getInstance();
      nf.setGroupingUsed(false);
      nf.setMinimumIntegerDigits(3);

      for (int i=0; i<b.length; i++) {
        strBuf.append(nf.format((b[i]>=0)? (int)b[i] : (int)b[i] + 256));
        strBuf.append(" ");
      }
      _log(LOG_DEBUG, null, strBuf.toString(), null, null);
    }
  }

  public void debug (String msg, Object[] params) {
    if (isLoggingAllowed(VBLogLevel.DEBUG)) {
      StringBuffer _strBuf = new StringBuffer(msg);
      _strBuf.append("(");
      // Params are listed in parentheses separated by ", "; a null params array throws
      // NullPointerException, and a null element is shown as "null".
      for (int i=0; i<params.length; i++) {
        _strBuf.append(String.valueOf(params[i]));
        if (i != (params.length -1))
           _strBuf.append(", ");
      }
      _strBuf.append(")");
      // Null key again, so braces inside the built text are not parsed as placeholders.
      _log(LOG_DEBUG, null, _strBuf.toString(), null ,null);
    }
  }
}
