/*
 * Adapts a java.util.logging Logger to the ORB's Logger interface, translating VBLogLevel values
 * through VBJavaLevel. A message with a key is looked up in the resource bundle named at
 * construction and, when params are given, formatted with MessageFormat. A keyless message is
 * prefixed with the static info string. The enable flag and level are consulted only by
 * isLoggingAllowed; the info, notice, err, warning and debug methods forward to the JUL logger
 * without checking the flag.
 */
package com.mivotro.vbroker.Logging.impl.java;

import com.mivotro.vbroker.Logging.spi.Logger;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.util.VBLogLevel;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;

public class JavaLogger extends PseudoObject implements Logger {
    private String _name;
    private boolean _enabled;
    private ResourceBundle _catalog;
    private java.util.logging.Logger _logger = null;

    private String _staticInfo;

    // log messages separator!
    private final static String SEPARATOR = ",";

    public JavaLogger(String name, boolean enable, VBLogLevel level, String cat, String staticInfo) {
        super();
        _name = name;
        _enabled = enable;
        _staticInfo = staticInfo;

        // getBundle throws MissingResourceException when the catalog cannot be found, so
        // construction fails for an unknown catalog name.
        _catalog = ResourceBundle.getBundle(cat);

        // JUL returns the same Logger for a repeated name, so JavaLoggers created with the same
        // name share level and handlers.
        _logger = java.util.logging.Logger.getLogger(name, cat);
        // With a null level the JUL logger keeps its current level, which may be null, in which
        // case it inherits from its parent.
        if (level != null) {
            _logger.setLevel(VBJavaLevel.toLevel(level));
        }
    }

    public java.util.logging.Logger getLogger() {
        return _logger;
    }

    public java.util.ResourceBundle getResourceBundle() {
        return _logger.getResourceBundle();
    }

    /**
     * Returns the JUL logger's own level, which is null while no level has been set on it.
     */
    protected synchronized Level getLevel() {
        Level level = _logger.getLevel();
        if (level != null) {
            return level;
        }
        else {
            return _logger.getLevel();
        }
    }

    public final boolean isLoggingAllowed(VBLogLevel level) {
        if (!_enabled) {
            return false;
        }

        VBJavaLevel javaLevel = VBJavaLevel.toLevel(level);
        // A null JUL level lets every level through. Otherwise a level whose integer value is
        // below the logger's is refused.
        if (getLevel() != null && javaLevel.intValue() < getLevel().intValue()) {
            return false;
        }
        return true;
    }

    public synchronized void setEnableFlag(boolean value) {
        _enabled = value;
    }

    public synchronized void setLevel(VBLogLevel level) {
        if (level != null) {
            _logger.setLevel(VBJavaLevel.toLevel(level));
        }
    }

    protected void _log(VBLogLevel level, String msgKey, String msg, Object[] params, Throwable t) {
        _log(VBJavaLevel.toLevel(level), msgKey, msg, params, t);
    }

    protected void _log(Level level, String msgKey, String msg, Object[] params, Throwable t) {

        // For example, static info S and message hello give S,hello when no key is supplied.
        String logMsg = _staticInfo + SEPARATOR + msg;
        if (msgKey != null) {

            // fall back to the plain message if the key is not in the catalog
            String loadedKey = msg;
            try {
                loadedKey = _catalog.getString(msgKey);
            }
            catch (Exception ex) {
            }
            // With a key the static info prefix is dropped, and params are applied only on this
            // path; catalog text Got {0} with params [x] gives Got x.
            if (params == null) {
                logMsg = loadedKey;
            }
            else {
                logMsg = MessageFormat.format(loadedKey, params);
            }
        }

        // Empty source class and method names are passed, so JUL does not infer the caller; JUL
        // still filters by its own level.
        _logger.logp(level, "", "", logMsg, t);
    }

    public void log(VBLogLevel logLevel, String id, String msg, Object[] params, Throwable t) {
        _log(logLevel, id, msg, params, t);
    }

    // takes an integer level value
    public void log(int java_level, String id, String msg, Object[] params, Throwable t) {
        _log((VBJavaLevel)VBJavaLevel.toLevel(java_level), id, msg, params, t);
    }

    public void info(String id, String msg, Object[] params, Throwable t) {
        _log(VBJavaLevel.INFO, id, msg, params, t);
    }

    public void info(String id, String msg, Object[] params) {
        _log(VBJavaLevel.INFO, id, msg, params, null);
    }

    public void info(String id, String msg) {
        _log(VBJavaLevel.INFO, id, msg, null, null);
    }

    public void notice(String id, String msg, Object[] params) {
        _log(VBJavaLevel.NOTICE, id, msg, params, null);
    }

    public void notice(String id, String msg) {
        _log(VBJavaLevel.NOTICE, id, msg, null, null);
    }

    public void err(String id, String msg, Object[] params, Throwable t) {
        _log(VBJavaLevel.ERR, id, msg, params, t);
    }

    public void err(String id, String msg, Object[] params) {
        _log(VBJavaLevel.ERR, id, msg, params, null);
    }

    public void err(String id, String msg) {
        _log(VBJavaLevel.ERR, id, msg, null, null);
    }

    public void warning(String id, String msg, Object[] params, Throwable t) {
        _log(VBJavaLevel.WARN, id, msg, params, t);
    }

    public void warning(String id, String msg, Object[] params) {
        _log(VBJavaLevel.WARN, id, msg, params, null);
    }

    public void warning(String id, String msg) {
        _log(VBJavaLevel.WARN, id, msg, null, null);
    }

    public void debug(String msg) {
        _log(VBJavaLevel.DEBUG, null, msg, null, null);
    }

    public void debug(String msg, Throwable t) {
        _log(VBJavaLevel.DEBUG, null, msg, null, t);
    }

    // log buffer content in a nice format
    public void debug(String msg, byte[] buff) {
        // Each byte is printed unsigned with at least three digits and no grouping, so bytes 5 and
        // -1 give "msg 005 255 " with a trailing space.
        int i;
        StringBuffer buffer = new StringBuffer(msg);
        buffer.append(" ");
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        formatter.setMinimumIntegerDigits(3);
        for (i = 0; i < buff.length; i++) {
            buffer.append(formatter.format(buff[i] >= 0 ? (int)buff[i] : (int)buff[i] + 256));
            buffer.append(" ");
        }
        _log(VBJavaLevel.DEBUG, null, buffer.toString(), null, null);
    }

    public void debug(String msg, Object[] args) {
        StringBuffer buffer = new StringBuffer(msg);
        buffer.append("(");
        // Any null element is shown as "null", and an empty array yields "msg()".
        for (int i = 0; i < args.length; ++i) {
            buffer.append(String.valueOf(args[i]));
            if (i != (args.length - 1)) {
                buffer.append(", ");
            }
        }
        buffer.append(")");
        _log(VBJavaLevel.DEBUG, null, buffer.toString(), null, null);
    }

    public void shutdown() {
    }
}
