/*
 * Holds a fixed stamp string that getStampString returns unchanged.
 */
package com.mivotro.vbroker.naming;

public class NSstamp {
    private final static String _evalStampString = "";
    public static String getStampString() {
        return _evalStampString;
    }
}
