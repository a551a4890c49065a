package com.mivotro.vbroker.Logging.impl.log4j;

import com.mivotro.vbroker.Logging.spi.Logger;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.util.VBLogLevel;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Level;

/**
 * VisiBroker logger on top of one named log4j logger; it routes records through AsyncLog when
 * AsyncLog was initialized before this logger was created.
 */
public class Log4JLogger extends PseudoObject implements Logger {
    private String _name;
    private boolean _enabled;
    private ResourceBundle _catalog;
    private org.apache.log4j.Logger _logger;
    private String _staticInfo;
    private AsyncLog asynclogger;

    private static final String SEPARATOR = ",";

    public Log4JLogger(String name, boolean enabled, VBLogLevel lvl, String i18nFileName, String staticInfo) {
        _name = name;
        _enabled = enabled;
        _staticInfo = staticInfo;
        _logger = org.apache.log4j.Logger.getLogger(name);
        if (lvl != null)
            _logger.setLevel(VBLog4JLevel.toLevel(lvl));
        // Throws if the bundle cannot be found, which createLogger turns into INITIALIZE.
        _catalog = ResourceBundle.getBundle(i18nFileName);
        _logger.setResourceBundle(_catalog);
        asynclogger = null;
        // Whether async logging is used is fixed here; initializing AsyncLog later does not affect
        // loggers that already exist.
        asynclogger = AsyncLog.getInstance();
        if (asynclogger.isInitialized() == false)
            asynclogger = null;
    }

    public Log4JLogger(String name, boolean enabled, VBLogLevel lvl,
		       ResourceBundle catalog, String staticInfo) {
	_name = name;
        _enabled = enabled;
        _staticInfo = staticInfo;
        _logger = org.apache.log4j.Logger.getLogger(name);
        if (lvl != null)
            _logger.setLevel(VBLog4JLevel.toLevel(lvl));
        _catalog = catalog;
        _logger.setResourceBundle(_catalog);
        asynclogger = null;
        asynclogger = AsyncLog.getInstance();
        if (asynclogger.isInitialized() == false)
            asynclogger = null;
    }
    /**
     * Shuts down the shared pool, which stops async logging for every logger.
     */
    public void shutdown() {
        if (asynclogger != null) {
            asynclogger.shutdown();
        }
    }
    public org.apache.log4j.Logger getLogger() {
        return _logger;
    }

    public ResourceBundle getResourceBundle() {
	return _catalog;
    }

    /**
     * Falls back to the level inherited from the nearest ancestor that has one when none is set
     * here.
     */
    protected synchronized Level getLevel() {
        Level level = _logger.getLevel();
        if (level != null)
            return level;

        return _logger.getEffectiveLevel();
    }

    /**
     * Only log methods that check this first are filtered by the enable flag; _log does not check
     * it, and log4j still applies its own level.
     */
    public final boolean isLoggingAllowed(VBLogLevel l) {
        if (!_enabled)
            return false;

        if (!VBLog4JLevel.toLevel(l).isGreaterOrEqual(getLevel()))
            return false;

        return true;
    }

    public synchronized void setEnableFlag(boolean f) {
        _enabled = f;
    }

    public synchronized void setLevel(VBLogLevel l) {
        if (l != null) {
            _logger.setLevel(VBLog4JLevel.toLevel(l));
        }
    }

    protected void _log(VBLogLevel lvl,
		 String messageKey,
		 String defaultMessage,
		 Object[] params,
		 Throwable exception) {
        _log(VBLog4JLevel.toLevel(lvl), messageKey, defaultMessage, params, exception);
    }

    protected void _log(Level lvl,
		 String messageKey,
		 String defaultMessage,
		 Object[] params,
		 Throwable exception) {
	// Without a key the message is static info, a comma, then the default text; with a key the
	// static info is not included.
	String msg = _staticInfo + SEPARATOR + defaultMessage;

	if (messageKey != null) {
	    String fmt = defaultMessage;
	    try {
		// Any lookup failure keeps the default message as the format.
		fmt = _catalog.getString(messageKey);
	    } catch (Exception e) {
	    }

	    // Without params, the catalog text is used as it is, so MessageFormat quoting and braces
	    // stay in it.
	    if (params == null) {
		msg = fmt;
	    } else {
		// Uses MessageFormat rules, for example "{0} of {1}" with {3, 5} gives "3 of 5".
		msg = MessageFormat.format(fmt, params);
	    }
	}
        if (asynclogger != null) {
           asynclogger.log(_logger, lvl, msg, exception, System.currentTimeMillis(), Thread.currentThread().getName());
       } else {
           _logger.log(lvl, msg, exception);
       }
   }

    /**
     * Log a message, with an array of object arguments, possibly with
     * a Throwable.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param level One of the message level identifiers
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     * @param exception a Throwable associated with log
     */
    public void log(VBLogLevel level, String messageKey, String defaultMessage,
                    Object[] params, Throwable exception) {
        _log(level, messageKey, defaultMessage, params, exception);
    }


    /**
     * Log a message, with an array of object arguments, possibly with
     * a Throwable.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param level One of the message level identifiers
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     * @param exception a Throwable associated with log
     */
    public void log(int level, String messageKey, String defaultMessage,
                    Object[] params, Throwable exception) {
        // The cast assumes toLevel(int) returns a VBLog4JLevel.
        _log((VBLog4JLevel) VBLog4JLevel.toLevel(level), messageKey, defaultMessage, params, exception);
    }

    /**
     * Log an INFO message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     * @param exception a Throwable associated with log
     */
    public void info(String messageKey, String defaultMessage,
                     Object[] params, Throwable exception) {
	_log(VBLog4JLevel.INFO, messageKey, defaultMessage, params, exception);
    }


    /**
     * Log an INFO message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     */
    public void info(String messageKey, String defaultMessage, Object[] params) {
	_log(VBLog4JLevel.INFO, messageKey, defaultMessage, params, null);
    }

    /**
     * Log an INFO message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     */
    public void info(String messageKey, String defaultMessage) {
	_log(VBLog4JLevel.INFO, messageKey, defaultMessage, null, null);
    }

    /**
     * Log a notice message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     */
    public void notice(String messageKey, String defaultMessage, Object[] params) {
        _log(VBLog4JLevel.NOTICE, messageKey, defaultMessage, params, null);
    }

    public void notice(String messageKey, String defaultMessage) {
	_log(VBLog4JLevel.NOTICE, messageKey, defaultMessage, null, null);
    }

    /**
     * Log an ERR message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     * @param exception a Throwable associated with log
     */
    public void err(String messageKey, String defaultMessage,
                    Object[] params, Throwable exception) {
	_log(VBLog4JLevel.ERR, messageKey, defaultMessage, params, exception);
    }

    /**
     * Log an ERR message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     */
    public void err(String messageKey, String defaultMessage, Object[] params) {
	_log(VBLog4JLevel.ERR, messageKey, defaultMessage, params, null);
    }

    /**
     * Log an ERR message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     */
    public void err(String messageKey, String defaultMessage) {
	_log(VBLog4JLevel.ERR, messageKey, defaultMessage, null, null);
    }

    /**
     * Log a WARNING message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     * @param exception a Throwable associated with log
     */
    public void warning(String messageKey, String defaultMessage,
                        Object[] params, Throwable exception) {
	_log(VBLog4JLevel.WARN, messageKey, defaultMessage, params, exception);
    }

    /**
     * Log a WARNING message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     * @param params array of parameters to the message
     */

    public void warning(String messageKey, String defaultMessage, Object[] params) {
	_log(VBLog4JLevel.WARN, messageKey, defaultMessage, params, null);
    }

    /**
     * Log a WARNING message.
     * <p>If the logger is disabled for this log level, the call
     * will be ignored. Otherwise, the call is delegated to the
     * underlying log4j Logger.
     *
     * @param messageKey    Message key
     * @param defaultMessage the default message or null if the key is not found in the catalog file
     */

    public void warning(String messageKey, String defaultMessage) {
	_log(VBLog4JLevel.WARN, messageKey, defaultMessage, null, null);
    }

    /**
     * Log a debug message, with only normal priority
     *
     * @param message    debug message
     */
    public void debug(String message) {
        _log(VBLog4JLevel.DEBUG, null, message, null, null);
    }

    /**
     * Log a debug message with only normal priority, with a Throwable.
     *
     * @param message       debug message
     * @param exception     Throwable
     */
    public void debug(String message, Throwable exception) {
        _log(VBLog4JLevel.DEBUG, null, message, null, exception);
    }

    /**
     * Writes each byte unsigned as three digits, for example -1 becomes "255" and 7 becomes "007".
     */
    public void debug(String header, byte[] buff) {
        StringBuffer buf = new StringBuffer (header);
        buf.append (" ");
        NumberFormat fmt = NumberFormat.getInstance ();
        fmt.setGroupingUsed (false);
        fmt.setMinimumIntegerDigits (3);
        for (int i = 0; i < buff.length; i++) {
            buf.append (fmt.format (buff[i] >= 0 ? buff[i] : buff[i] + 256));
            buf.append (" ");
        }
        _log(VBLog4JLevel.DEBUG, null, buf.toString(), null, null);
    }

    /**
     * A null array throws NullPointerException; a null element is shown as "null".
     */
    public void debug(String header, Object[] val) {
        StringBuffer buf = new StringBuffer (header);
        buf.append ("(");
        for (int i = 0; i < val.length; i++) {
            buf.append (String.valueOf (val[i]));

            if(i != val.length - 1) {
                buf.append (", ");
            }
        }
        buf.append (")");
        _log(VBLog4JLevel.DEBUG, null, buf.toString(), null, null);
    }
}
