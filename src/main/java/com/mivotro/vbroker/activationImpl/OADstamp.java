/*
 * Supplies one fixed stamp string through a static getter.
 */
package com.mivotro.vbroker.activationImpl;

public class OADstamp {
    private static final String _evalStampString = "";

    public static String getStampString() {
	return _evalStampString;
    }
}
