package com.borland.enterprise.license;

import java.util.EventObject;

/**
 * An event of the license handler; type is one of the LicenseInfo.INFO_TYPE_ codes.
 */
public class LicenseEvent extends EventObject {
	int type;
	String message;

	public LicenseEvent(int type, String message) {
		// The source is always the LicenseManager class object, never an instance, so getSource
		// cannot tell handlers apart.
		super(LicenseManager.class);
		this.type = type;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return getClass().getName() + "[" + type + "]: " + message;
	}
}
