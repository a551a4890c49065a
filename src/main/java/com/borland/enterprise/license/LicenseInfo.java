/*
 * Holds a snapshot of license state in public fields, together with the numeric codes that
 * classify LicenseEvent and LicenseException instances. The getInfoType methods read those codes
 * back from either kind of object.
 */
package com.borland.enterprise.license;

import java.util.HashMap;

public class LicenseInfo {
	public String productDescription;
	public String skuLabel;
	public String[] skuDescription;
	/**
	 * Raw HashMap, created fresh for each instance, so the types of its keys and values are not
	 * checked.
	 */
	public HashMap licenseDetails =  new HashMap();
  /**
   * Stays null until set, which lets a missing count be told apart from zero days left.
   */
  public Integer daysLeft = null;

	/**
	 * Codes run without gaps from 0 to 30; LicenseHandlerFactory and LicenseManager both report
	 * loading problems with INFO_TYPE_LM_INTERNAL, which is 28.
	 */
	public static final int INFO_TYPE_EVENT_OK = 0;
	public static final int INFO_TYPE_INIT_FAILURE = 1;
	public static final int INFO_TYPE_FEATURE_NOT_DEFINED = 2;
	public static final int INFO_TYPE_SKU_NOT_DEFINED = 3;
	public static final int INFO_TYPE_FEATURE_NOT_LICENSED = 4;
	public static final int INFO_TYPE_LICENSE_VIOLATION_CPU = 5;
	public static final int INFO_TYPE_MISSING_LICENSE = 6;
	public static final int INFO_TYPE_LICENSE_VIOLATION_TRIAL = 7;
	public static final int INFO_TYPE_INTERNAL_ERR = 8;
	public static final int INFO_TYPE_CORRUPTED_LICENSE = 9;
	public static final int INFO_TYPE_FILE_LICENSE_NONACTIVATE = 10;
	public static final int INFO_TYPE_SKU_NONCOMPATIBLE_LICENSE = 11;
	public static final int INFO_TYPE_INFOTYPE_NONCOMPATIBLE_LICENSE = 12;
	public static final int INFO_TYPE_WRONG_FEATURE_TYPE_BOOLEAN = 13;
	public static final int INFO_TYPE_WRONG_FEATURE_TYPE_INT = 14;
	public static final int INFO_TYPE_WRONG_FEATURE_TYPE = 15;
	public static final int INFO_TYPE_SERVER_FAILURE = 16;
	public static final int INFO_TYPE_EVENT_WARNING_SERVER_DROPPED = 17;
	public static final int INFO_TYPE_EVENT_WARNING_TERMED = 18;
	public static final int INFO_TYPE_EVENT_ERROR_UNKNOWN_ERROR = 19;
	public static final int INFO_TYPE_SYSPROP_MISSING = 20;
	public static final int INFO_TYPE_EXCEED_DEVELOMENT_TERM = 21;
	public static final int INFO_TYPE_TERM_EXPIRED   = 22;
	public static final int INFO_TYPE_LICENSE_INI_CORRUPTED = 23;
	public static final int INFO_TYPE_SANCT_INIT = 24;
	public static final int INFO_TYPE_SANCT_RUNTIME_INTERNAL = 25;
	public static final int INFO_TYPE_SANCT_RUNTIME_LIC = 26;
	public static final int INFO_TYPE_SANCT_RUNTIME_EVENT_1 = 27;
	public static final int INFO_TYPE_LM_INTERNAL = 28;
	public static final int INFO_TYPE_SANCT_REG_ERR = 29;
	public static final int INFO_TYPE_SANCT_ACTIVATION_ERR = 30;

	/**
	 * The overload is chosen by the argument's static type, and a null argument throws
	 * NullPointerException when its type field is read.
	 */
	public static int getInfoType(LicenseEvent e)
	{
		return e.type;
	}

	public static int getInfoType(LicenseException e)
	{
		return e.type;
	}

	public LicenseInfo ()
	{
	}
}
