package com.borland.enterprise.license.util;

/**
 * Base of the license classes that write debug lines; they are written only when the
 * borland.enterprise.licenseDebug property is set.
 */
public class Debuger {
	/**
	 * Read once when the class loads; setting the property later has no effect, though the field
	 * itself can be set.
	 */
	public static boolean DEBUG = System.getProperty("borland.enterprise.licenseDebug") != null;

	public static void log(String msg) {
		if (DEBUG) {
			System.out.println("[LM] " + msg);
		}
	}
}
