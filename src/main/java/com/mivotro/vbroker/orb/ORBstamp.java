/*
 * Keeps a constant stamp string together with its length, taken once when the class loads.
 * checkStampStringLength compares the string's current length against that stored length.
 */
package com.mivotro.vbroker.orb;

public class ORBstamp {
    private static final String _evalStampString = "";
    /**
     * Computed once during class initialization from the final field above.
     */
    private static final int _evalStampStringLength = _evalStampString.length();

    static public String getStampString() {
        return _evalStampString;
    }

    static public int getStampStringLength() {
        return _evalStampStringLength;
    }

    static public boolean checkStampStringLength() {
        // True if the length of the stamp string has changed
        return (_evalStampString.length() != _evalStampStringLength);
    }
}
