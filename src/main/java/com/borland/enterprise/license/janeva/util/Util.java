package com.borland.enterprise.license.janeva.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;
import java.util.Vector;

/*
 *	This class contains utility methods.
 */
public class Util {

	static ResourceBundle resource = null;

	/**
	 * Utility method to determine whether this is the MSVM
	 */
	public static boolean isRunningMSVM() {
		try {
			// Probes for a .NET runtime type; any failure to load it means a plain Java VM, so
			// every exception yields false.
			Class cl = Class.forName("System.AppDomain");
			if ((cl != null) && (cl.getName() != null))
				return true;
			else
				return false;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the appropriate PlatformUtil depending on which VM this code is running in.
	 */
	public static AllPlatformUtil getPlatformUtil() {
		AllPlatformUtil util = null;

		if (isRunningMSVM()) {
			try {
				Class c = Class.forName("com.borland.enterprise.license.janeva.util.msnet.PlatformUtil");
				util = (AllPlatformUtil)c.newInstance();
			} catch (Exception e) {}
		}

		// Reached when not on MSVM or when the .NET implementation failed to load, so the Java
		// implementation is the fallback for both.
		if (util == null) {
			try {
				Class c = Class.forName("com.borland.enterprise.license.janeva.util.java.PlatformUtil");
				util = (AllPlatformUtil)c.newInstance();
			} catch (Exception e) { 
				throw new RuntimeException("Internal error");
			}
		}

		return util;
	}

	/* 
	 * Reads the slips from the input stream and returns them in a Vector of Strings
	 * @returns - a Vector of strings, where each element of the vector is a license slip.
	 */
	public static Vector extractSlips(InputStream in) throws IOException
	{
		BufferedReader reader = null;
		Vector slipStrings = null;

		reader = new BufferedReader(new InputStreamReader(in));
		slipStrings = new Vector();
		StringBuffer sb = new StringBuffer();

		String line = null;
		boolean isSlip = false;
		boolean isDelimiter = false;

		// A line ending in "----" toggles between inside and outside a slip; delimiter lines
		// themselves are never stored.
		while ((line = reader.readLine()) != null) {
			isDelimiter = false;
			if (line.endsWith("----")) 	{
				isDelimiter = true;
				isSlip = !isSlip;
			}
			if (isSlip ) {
				if (!isDelimiter)
					sb.append( line);
			}
			else {
				// A closing delimiter stores the collected slip. A trailing slip with no closing
				// delimiter is dropped, and an empty input gives an empty Vector.
				if (isDelimiter)	{
					slipStrings.addElement(sb.toString());
					sb = new StringBuffer();
				}
			}
		}
		return slipStrings;
	}


	public static String getMessage(String mesgName, String defaultString) {
		String ret = defaultString;

		// The bundle is loaded once and cached in a static field; if loading fails it stays null
		// and is retried on the next call.
		if (resource == null) {
			try {
				resource = ResourceBundle.getBundle("com.borland.enterprise.license.janeva.LicenseManagerRes");
			} catch (Exception e) {}
		}
		
		// falls back to the default when the bundle or the key is missing
		try {
			// A null bundle throws here, which the catch turns into the default string.
			ret = resource.getString(mesgName);
			if (ret == null)
				ret = defaultString;
		} catch (Exception e) {}

		return ret;
	}
}
