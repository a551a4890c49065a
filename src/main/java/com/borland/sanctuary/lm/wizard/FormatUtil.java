/*
 * Fills a MessageFormat pattern with one argument's string form, using an empty string when the
 * argument is null.
 */
package com.borland.sanctuary.lm.wizard;

import java.text.MessageFormat;

public class FormatUtil {
    static Object nullToEmpty(Object value) {
        return value == null ? "" : value;
    }

    public static String format(String formatString, Object value) {
        return MessageFormat.format(formatString, nullToEmpty(value).toString());
    }
}
