/*
 * Stand-in for the interface repository's version stamp, which is not in the project; like the
 * other parts' stamps it holds an empty stamp string.
 */
package com.mivotro.vbroker.ir;

public class IRstamp {
    private final static String _evalStampString = "";

    public static String getStampString() {
        return _evalStampString;
    }
}
