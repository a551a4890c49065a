package com.borland.sanctuary.srs.v6.common;

/**
 * The LicenseInfo2 object is used as a data holder for license information.  It
 * is used to hold information regardless of the license format, i.e., version 1,
 * 2 or 3.  Not all information will be valid for all license formats.  Callers
 * can depend on the LicenseBase information being available..
 */

public class LicenseInfo2 extends LicenseBase {

	/**
	 * For evaluation liceneses, indicates the expired status.
	 */
	public boolean expired = false;
	/**
	 * The registration data associated with the license.
	 */
	public String licensee = "";
	public String company = "";
	public String serialNumber = "";
	/**
	 * The product and editon indicated in the license.
	 */
	public String productCode = "";
	public String productName = "";
	/**
	 * Indicates the evaluation status and edition.
	 */
	public boolean permanent = false;
	public boolean evaluation = false;
	public boolean networked = false;

	/*
	 * Additional customer data. Not all data is applicable to all licenses.
	 */
	public String customer = "";
	public String email = "";
	public String address = "";
	public String phone = "";
	public String city = "";
	public String country = "";
	public String zipCode = "";
	public String organization = "";
	public String edition = "";

	/**
	 * License versioning information.
	 */
	public String licenseVersion = "";
	public String expiryDate = "";
	public String issueDate = "";
	/**
	 * Indicates the upgrade and registration status.
	 */
	public boolean upgradable = false;
	public boolean registered = false;

	public LicenseInfo2() {
	}

	public LicenseInfo2(
		String licenseFileName,
		String licenseDir,
		String licenseString,
		String productCode,
		String productName) {
		super(licenseFileName, licenseDir, licenseString);
		this.productCode = productCode;
		this.productName = productName;
	}
}
