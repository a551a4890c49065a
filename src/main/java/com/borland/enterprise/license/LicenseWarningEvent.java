package com.borland.enterprise.license;

/**
 * A license event that warns only, such as the days left of a term license.
 */
public class LicenseWarningEvent extends LicenseEvent {
	/**
	 * Listeners can test for this subclass to tell a warning from a failure event.
	 */
	public LicenseWarningEvent(int type, String message) {
		super(type, message);
	}
}
