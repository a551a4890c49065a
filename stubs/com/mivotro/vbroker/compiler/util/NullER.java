/*
 * Stand-in for the IDL compiler's silent error reporter; the compiler is not in the project.
 * It reports nothing: the ErrorReporter base only counts the warnings and errors.
 */
package com.mivotro.vbroker.compiler.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NullER extends ErrorReporter {

    /** The message translations come from the named bundle, when there is one. */
    public NullER(String bundleName) {
        super(load(bundleName));
    }

    private static ResourceBundle load(String bundleName) {
        try {
            return ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    protected void process(String message, int severity, String key, int lineNumber,
                           long position, Object[] substitutions) {
    }
}
