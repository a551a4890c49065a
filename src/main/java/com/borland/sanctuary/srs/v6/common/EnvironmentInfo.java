package com.borland.sanctuary.srs.v6.common;

/**
 * The EnvironmentInfo object includes details about the OS and runtime
 * the product is deployed under.
 */

public class EnvironmentInfo {

	public String osName = "";
	public String osDisplayName = "";
	public String osMajorVersion = "";
	public String osMinorVersion = "";
	public String osEdition = "";
	public String language = "";
	public String region = "";
	public String encoding = "";
	public String product = "";
	public String productVersion = "";
	public String edition = "";
	public String detail = "";
	public boolean initialized = false;
	/**
	 * Product constants used in the product field.
	 */
	public static final String JBUILDER = "JBuilder";
	public static final String DELPHI = "Delphi";
	public static final String KYLIX = "Kylix";
	/*
	 * Product editions used in the edition field.
	 */
	public static final String PERSONAL = "Personal";
	public static final String PROFESSIONAL = "Professional";
	public static final String FOUNDATION = "Foundation";
	public static final String ENTERPRISE = "Enterprise";
	public static final String STANDARD = "Standard";

	/**
	 * Initialize environment information using environment properties.
	 */
	public EnvironmentInfo() {
		initialized = false;
		product = JBUILDER;
		productVersion = "7.0";
		osName = System.getProperty("os.name");
		osDisplayName = osName;
		String osVersion = System.getProperty("os.version");
		osMajorVersion =
			osVersion.substring(0, osVersion.indexOf('.'));
		osMinorVersion =
			osVersion.substring(
				osVersion.indexOf('.') + 1,
				osVersion.length());
		osEdition = "";
		language = System.getProperty("user.language");
		region = System.getProperty("user.region");
		encoding = System.getProperty("file.encoding");
	}
}
