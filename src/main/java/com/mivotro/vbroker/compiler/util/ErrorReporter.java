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

    /**
     * Lower numbers are more severe. report counts everything up to ERROR as an error, so FATAL
     * must stay below ERROR.
     */
    public static final int FATAL = 0;
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;

    public boolean _verbose = false;
    protected boolean _multipleMessagesPerLine = false;
    /** Counts of the warnings and errors reported since the caller last set them to 0. */
    public int _numWarns = 0;
    public int _numErrors = 0;
    /** The line of the file being read, passed on with each report. */
    public int _currentLineNumber = 0;
    protected String _toolName;
    protected String _fileName;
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

    public void setToolName(String toolName) {
        _toolName = toolName;
    }

    public void setFile(String fileName) {
        _fileName = fileName;
        // A new file restarts the line count, but the error and warning counts carry on.
        _currentLineNumber = 0;
    }

    /** Negative when errors were reported, else the number of warnings. */
    public int getSummary() {
        // With 2 errors and 5 warnings this gives -2; with 0 errors and 3 warnings it gives 3.
        return _numErrors > 0 ? -_numErrors : _numWarns;
    }

    /** Prints an informative message, such as a version or a usage line, to standard output. */
    public void print(String key, Object[] args) {
        // This is neither counted nor passed to process.
        System.out.println(translate(key, args));
    }

    public void fatal(String key) {
        report(FATAL, key, null);
    }

    public void fatal(String key, Object[] args) {
        report(FATAL, key, args);
    }

    public void error(String key) {
        report(ERROR, key, null);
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

    /** A state the caller never expects to reach. */
    public void internalError(String message) {
        throw new RuntimeException("internal error: " + message);
    }

    private void report(int severity, String key, Object[] args) {
        // Counted first, since process may throw.
        if (severity <= ERROR)
            _numErrors++;
        else if (severity == WARNING)
            _numWarns++;
        // Reports made here always pass -1 as the position.
        process(translate(key, args), severity, key, _currentLineNumber, -1, args);
    }

    private String translate(String key, Object[] args) {
        String text = key;
        if (_translations != null) {
            try {
                text = _translations.getString(key);
            } catch (MissingResourceException e) {
            }
        }
        // Without args the text is returned as it stands, so quotes and braces in it are not
        // processed by MessageFormat.
        return args == null ? text : MessageFormat.format(text, args);
    }
}
