/*
 * Holds one constant stamp string and returns it from a static accessor.
 */
package com.mivotro.vbroker.ds;

public class DSstamp {
	private static final String _evalStampString = "";

	public static String getStampString() {
		return _evalStampString;
	}
}
