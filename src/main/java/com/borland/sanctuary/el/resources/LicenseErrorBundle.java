package com.borland.sanctuary.el.resources;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A bundle of error messages indexed by error code: the position of a message in getContents()
 * is its code, and its key is the code as a string.
 */
public abstract class LicenseErrorBundle extends ResourceBundle {

    public abstract Object[] getContents();

    /**
     * Returns the message of the code, or null when the code has none or an empty one.
     */
    public String getMessage(int code) {
        Object[] contents = getContents();
        // Codes outside the table, negative ones included, give null rather than an exception.
        if (code < 0 || code >= contents.length) {
            return null;
        }
        // Every entry must be a String or null; any other type fails the cast.
        String msg = (String) contents[code];
        // An empty entry counts as no message, so a gap in the table reads as null.
        return (msg == null || msg.length() == 0) ? null : msg;
    }

    public String getErrorMessage(int code) {
        return getMessage(code);
    }

    protected Object handleGetObject(String key) {
        try {
            // A key that is not a decimal number, e.g. "abc", gives null; "3" gives entry 3.
            return getMessage(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Enumeration getKeys() {
        Vector keys = new Vector();
        // Keys include codes whose entry is empty, even though looking them up gives null.
        for (int i = 0; i < getContents().length; i++) {
            keys.addElement(String.valueOf(i));
        }
        return Collections.enumeration(keys);
    }
}
