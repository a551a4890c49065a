/*
 * Key/value record of registration details. The string constants are the short keys it stores, a
 * few typed getters cover common fields, and the generic setValue and getValue methods reach any
 * key.
 */
package com.borland.sanctuary.c6;

import java.util.Hashtable;

/**
 * Sanctuary client-side identifiers for registration-object-properties
 */
public interface Registrant {
    /**
     * Short keys meant for setValue, getValue and getBooleanValue. For example, setValue(FNAME, x)
     * stores x under the key "fn".
     */
    public static final String FNAME               = "fn";
    public static final String LNAME               = "ln";
    public static final String COMPANY             = "co";
    public static final String USERID              = "uid";
    public static final String PWD                 = "pw";
    public static final String CFM_PWD             = "cpw";
    public static final String EMAIL               = "em";
    public static final String MEMBER              = "mb";
    public static final String JOBTITLE            = "jt";
    public static final String PHONE               = "ph";
    public static final String FAX                 = "fx";
    public static final String ADDRESS             = "ad";
    public static final String CITY                = "ct";
    public static final String STATE               = "st";
    public static final String REGION              = "rg";
    public static final String POSTALCODE          = "zip";
    public static final String COUNTRY             = "ctr";
    public static final String LOCALE              = "lo";
    public static final String CONTACT_BY_EMAIL    = "cbe";
    public static final String CONTACT_BY_PHONE    = "cbp";
    public static final String CONTACT_BY_FAX      = "cbf";
    public static final String CONTACT_BY_POSTAL   = "cbm";
    public static final String COMMUNITY_NEWS      = "cnn";

	// getter methods
	String getFirstName();

	String getLastName();

	String getCompany();

	String getUserId();

	String getPwd();

	String getEmail();

	// real setter/getter methods
	void setValue(String key, String value);

	/**
	 * Boolean overload of setValue, beside the String one; getBooleanValue reads a value back by
	 * the same key.
	 */
	void setValue(String key, boolean value);

	String getValue(String key);

	boolean getBooleanValue(String key);

	/**
	 * Returns the stored key/value pairs as a Hashtable, keyed by the short keys above.
	 */
	public Hashtable getValues();

	void clear();
}
