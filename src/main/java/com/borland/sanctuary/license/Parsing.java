/*
 * Lenient string-to-number conversions that return -1 instead of throwing on null or malformed
 * input. Further overloads replace that -1 with a default the caller supplies.
 */
package com.borland.sanctuary.license;

public class Parsing {
	public static double parseDouble(String value) {
		double result = -1d;
		if (value != null) {
			try {
				result = Double.parseDouble(value);
			}
			catch (NumberFormatException ne) {
				result = -1d;
			}
		}
		return result;
	}

	public static long parseLong(String value) {
		long result = -1l;
		if (value != null) {
			try {
				result = Long.parseLong(value);
			}
			catch (NumberFormatException ne) {
				result = -1l;
			}
		}
		return result;
	}
	
	public static int parseInt(String value) {
		int result = -1;
		if (value != null) {
			try {
				result = Integer.parseInt(value);
			}
			catch (NumberFormatException ne) {
				result = -1;
			}
		}
		return result;
	}
	
	/**
	 * Null, and any text other than "true" in any letter case, give false.
	 */
	public static boolean parseBoolean(String value) {
		boolean result = false;
		if (value != null) {
		    result = Boolean.valueOf(value).booleanValue();
		}
		return result;
	}
	
	/**
	 * Because -1 marks failure, input that really is -1 also yields the default in all three
	 * overloads: parseInt("-1", 5) returns 5.
	 */
	public static double parseDouble(String value, double defaultValue) {
	    double result = parseDouble(value);
	    return result != -1d ? result : defaultValue;
	}
	
	public static long parseLong(String value, long defaultValue) {
	    long result = parseLong(value);
	    return result != -1l ? result : defaultValue;
	}
	
	public static int parseInt(String value, int defaultValue) {
	    int result = parseInt(value);
	    return result != -1 ? result : defaultValue;
	}

}
