package com.borland.sanctuary.srs.v6.common;

/**
 * The registration data common to every license format: the account, and the contact data of a
 * new registrant.
 */
public class LicenseBase {
	/**
	 * Fields start empty rather than null; the three-argument constructor may still store null.
	 */
	public String userId = "";
	public String email = "";
	public String password = "";

	public String fax = "";
	public String region = "";
	public String state = "";
	public String zip = "";
	public String jobTitle = "";
	public boolean contactByEmail = false;
	public boolean contactByFax = false;
	public boolean contactByPhone = false;
	public boolean contactByMail = false;
	public boolean newsLetter = false;

	public LicenseBase() {
	}

	public LicenseBase(String userId, String email, String password) {
		this.userId = userId;
		this.email = email;
		this.password = password;
	}
}
