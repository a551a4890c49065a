package com.borland.enterprise.license.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.security.CodeSource;
import java.util.ResourceBundle;

/*
 *	This class contains utility methods of the license handler.
 */
public class Util {

	static ResourceBundle resource = null;

	/**
	 * Looks up a message of the license handler's bundle; a missing message gives its key.
	 */
	public static String getMessage(String mesgName) {
		return getMessage(mesgName, mesgName);
	}

	public static String getMessage(String mesgName, String defaultString) {
		String ret = defaultString;
		// The bundle is loaded on first use; when it cannot be found, every later call tries
		// again.
		if (resource == null) {
			try {
				resource = ResourceBundle.getBundle("com.borland.enterprise.license.LicenseManagerRes");
			} catch (Exception e) {}
		}
		try {
			// With no bundle, resource is null and this throws; that, like a missing key, leaves
			// the default.
			ret = resource.getString(mesgName);
		} catch (Exception e) {}
		return ret;
	}

	public static String staceTraceToString(Throwable t) {
		StringWriter sw = new StringWriter();
		// The trace is captured as text so it fits in one debug log line.
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Returns the jar or directory the class was loaded from, or null when it is not known.
	 */
	public static URL getLoadingLocation(Class c) {
		CodeSource cs = c.getProtectionDomain().getCodeSource();
		return cs == null ? null : cs.getLocation();
	}
}
