package com.mivotro.vbroker.compiler.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reports the errors of the Java and IDL mappings by message key: the key is looked up in the
 * message translations (the key itself stands when there is none), its {0}, {1} ... are filled
 * from the arguments, and process decides what a report of each severity does.
 */
public abstract class ErrorReporter {

    public static final int FATAL = 0;
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;

    public boolean _verbose = false;
    protected boolean _multipleMessagesPerLine = false;
    private final ResourceBundle _translations;

    protected ErrorReporter(ResourceBundle translations) {
        _translations = translations;
    }

    public ResourceBundle getMessageTranslations() {
        return _translations;
    }

    /** Handles one report; message is the translated, filled-in text. */
    protected abstract void process(String message, int severity, String key, int lineNumber,
                                    long position, Object[] substitutions);

    public void fatal(String key, Object[] args) {
        report(FATAL, key, args);
    }

    public void error(String key, Object[] args) {
        report(ERROR, key, args);
    }

    public void error(String key, Object arg) {
        report(ERROR, key, new Object[] { arg });
    }

    public void warn(String key, Object arg) {
        report(WARNING, key, new Object[] { arg });
    }

    /** A failure of the reporter itself. */
    public void internalError(Throwable t) {
        throw new RuntimeException("internal error: " + t, t);
    }

    private void report(int severity, String key, Object[] args) {
        String text = key;
        if (_translations != null) {
            try {
                text = _translations.getString(key);
            } catch (MissingResourceException e) {
            }
        }
        process(args == null ? text : MessageFormat.format(text, args), severity, key, -1, -1, args);
    }
}
