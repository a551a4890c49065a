package com.borland.sanctuary.c6;

import java.io.File;
import java.util.Vector;

/**
 * SanctLicenseState describes a registration session run against a SanctLicenseManager.
 */
public interface SanctLicenseState {

	/**
	 * Registration method codes run from 1 to 9. 0 is not one of them, so a zero value means no
	 * method was chosen.
	 */
	public static final int REGISTER_SERIAL = 1;
	public static final int REGISTER_IMPORT = 2;
	public static final int REGISTER_LATER = 3;
	public static final int REGISTER_BY_INTERNET = 4;
    public static final int REGISTER_BY_EMAIL = 5;
	public static final int REGISTER_BY_WEB = 6;
	public static final int REGISTER_BY_PHONE = 7;
	public static final int REGISTER_BY_SLIP = 8;
	public static final int REGISTER_PASTE = 9;

    /**
     * Result codes. VALID_SERIAL is 0, which matches getLastErrorCode returning 0 for no error. No
     * code 6 is defined here, so test codes with == rather than as a range.
     */
    public static final int VALID_SERIAL        = 0;                 /* valid serial */
    public static final int ERROR_INTERNAL      = 1;                 /* internal error */
	public static final int ERROR_CONNECTING    = 2;
    public static final int ERROR_PROXY         = 3;                 /* proxy error */
	public static final int ERROR_INVALID_LIC   = 4;
	public static final int ERROR_INVALID_SERIAL= 5;
	public static final int ERROR_ALREADY_REG   = 7;
	public static final int ERROR_MISSING_DATA  = 8;


    /**
     * Initialize the registration session.
     *
     * @param mgr license manager to use
     * @param action the registration action
     * @param flags session flags
     * @param lockCode the lock code
     */
	public void init( SanctLicenseManager mgr, int action, int flags, int lockCode );

	/**
	 * Like the four-argument init, but also supplies the serial numbers for the session.
	 * getLastErrorIndex indexes into this same serial id array.
	 */
	public void init( SanctLicenseManager mgr, int action, int flags, int lockCode, SerialNumber[] aSet );

    /**
     * Adds the directory for registration files on top of the serial set.
     */
    public void init( SanctLicenseManager mgr, int action, int flags, int lockCode, SerialNumber[] aSet, File registrationsDir );

    /**
     * Execute the registration in accordance with the currently configured
     * properties of the session. 
     * 
     * @return true if the registration was successful, false otherwise.
     */
    public boolean doRegister();

    /**
     * Cleans up and finish out the current session.
     */
    public void shutDown();

    /**
     * Returns the id of the currently active session.
     * @return an int representing a session.
     */
    public int getSessionCode();

    /** Returns the last issued error code. 0 for no error */
    public int getLastErrorCode();

    /**
     * Returns the array of serial numbers whose id's are used in the current session.
     * @return the serial numbers
     * @see com.borland.sanctuary.c6.SerialNumber
     */
    public SerialNumber[] getSerialSet();

    /**
     * Returns the imported slip set.
     * @return the imported slips.
     * @see com.borland.sanctuary.c6.LicensePackage
     */
    public Vector getImportedSlips();

    /**
     * Returns the last error string.
     *
     * @return the error string
     */
    public String getLastError();

    /**
     * Returns the zero-based index of the error that occurred during a registration
     * session if applicable.
     *
     * @return index of the error that occured based on the serial id array
     */
    public int getLastErrorIndex();

    /**
     * Returns true if the registration may be done later.
     *
     * @return true if registering later is allowed, otherwise false.
     */
    public boolean canRegisterLater();

    /**
     * Returns true if the session finished OK, otherwise false.
     * @return the registered flag
     */
    public boolean getRegistered();

    /**
     * Sets the registered status.
     * @param value the registered status
     */
    public void setRegistered( boolean value );

    /**
     * Returns the save data flag.
     * @return the saved data flag
     */
    public boolean getSaveData();

    /**
     * Sets the save data flag.
     * @param value the data save flag
     */
    public void setSaveData( boolean value );

    /**
     * Removes a serial number from our set.
     * @param id serial to remove
     */
    public void removeSerial( String id );

    /**
     * Sets the proxy host for this session.
     * @param value the proxy host
     */
    public void setProxyHost( String value );

    /**
     * Sets the proxy port for this session.
     * @param value the port to communicate over
     */
    public void setProxyPort( String value );

    /**
     * Sets the proxy username for this session.
     * @param value for the login name
     */
    public void setProxyUserName( String value );

    /**
     * Sets the proxy password for this session.
     * @param value for the password
     */
    public void setProxyPassword( String value );

    /**
     * Returns the registration mode.
     * @return the registration mode
     */
    public int getRegistrationMethod();

     /**
     * Sets the session registration mode.
     * @param aMode an int representing the registration mode
     */
    public void setRegistrationMethod( int aMode );

    /**
     * Returns a specific type of named data
     * @param name the block id
     * @return the named data as a string
     */
    public String getDataBlock( String name );

    /**
     * Sets this registration as being part of an
     * already registered set.
     */
    public void setExistingMember( boolean value );

    /**
     * Retreives the organized contents of the container info.
     * @param id is the serial container id
     * @param editFlag is true processing is being done from an edit session
     * @return a summary string
     */
    public String getSummary( int id, boolean editFlag );

    /**
     * Retrieves the product names.
     */
    public Vector getProductNames();

    /**
    * Returns the product name of the host.
    *
    * @return the host product name
    */
   public String getHostProductName();

    /**
     * Sets whether this session is part of a set.
     *
     * @param value the member status
     */
    public void setMemberStatus( boolean value );

    /**
     * Returns the unregistered serials
     * @return the unregistered serials
     * @see com.borland.sanctuary.c6.SerialNumber
     */
    public SerialNumber[] getUnregisteredSerialSet();

    /**
    * Returns the status of a serial number for a host.
    *
    * @param anID is a serial number to verify
    * @param anHost is a host name to check against
    * @return the serial status
    */
    public int getSerialStatus(String anID, String anHost);

    /**
    * Returns the privacy file.
    * @return the privacy file
    */
    public File getPrivacyFile();

    /**
     * Takes a serial id, while getPrivacyFile takes no argument.
     */
    public File getListFile(String anID);

    /**
    * Imports a slip file.
    *
    * @param imp is the file to be read
    * @throws SanctException if the slip could not be imported.
    */
    public void importSlip(File imp) throws SanctException;


    /**
     * Path form of importSlip(File). It declares the same SanctException for a slip that cannot be
     * imported.
     */
    public void importSlip(String path) throws SanctException;

    /**
     * Returns true if the host product is registered.
     * @return true if the host product is registered.
     */
    public boolean isHostProductRegistered();

    /**
     * Returns the product registration url.
     * @return the url used for product registration.
     */
    public String getWebRegUrl();

    /**
     * Returns the registration email address.
     * @return the email address.
     */
    public String getEmailAddress();

    /**
     * Breaks up the address into its component parts.
     * @return the broken up address string.
     */
    public String smtpBreakup( String anyAddress );

    /**
     * Returns true if the address has a valid email format.
     * @param anAddress the address string to validate.
     * @return true if the address is valid.
     */
    public boolean isValidEmailFormat( String anAddress );

    /**
     * Returns the new user information.
     * @return the Registrant object
     * @see com.borland.sanctuary.c6.Registrant
     */
    public Registrant getUserInfo();

    /**
     * Sets the new user information.
     * @param elmo new information bits
     * @see com.borland.sanctuary.c6.Registrant
     */
    public void setUserInfo( Registrant elmo );

    /**
     * Returns true if a new user information is available.
     * @return true if user data is pending
     */
    public boolean isUserInfo();

    /**
     * Returns true if member information exists.
     * @return true if a membership exists
     */
    public boolean isMemberInfo();

}
