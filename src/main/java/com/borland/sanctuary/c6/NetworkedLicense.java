package com.borland.sanctuary.c6;

/**
 * This network license object represents a client capability to contact a network license
 * server and manage its own interface on the server
 *
 */
public interface NetworkedLicense {

	/**
	 * Result and error codes returned by checkout, borrow, heartbeat and checkin, and reported by
	 * getErrorCode. OK is 0, and every failure is positive except UNKNOWN.
	 */
	public static final int UNKNOWN = -1;
	public static final int OK = 0;
	public static final int ERROR_INVALID_LICENSE_FILE = 1;
	public static final int ERROR_NO_LICENSE_ON_SERVER = 2;
	public static final int ERROR_LIC_UNAVAILABLE = 3;
	public static final int ERROR_NO_SERVER_CONNECTION = 4;
	public static final int ERROR_EXPIRED_LICENSE = 5;
	public static final int ERROR_INVALID_REQUEST = 6;
	public static final int ERROR_INVALID_RESPONSE = 7;
	public static final int ERROR_ADDRESS_OUT_OF_RANGE = 8;
	public static final int ERROR_USER_UNKNOWN = 9;
	public static final int ERROR_INTERNAL = 10;
	public static final int ERROR_UNKNOWN_HOST = 11;
	public static final int ERROR_UNKNOWN = 12;
	public static final int ERROR_UNSUPPORTED_REQUEST = 13;
	public static final int ERROR_UNSUPPORTED_PROTOCOL = 14;
	public static final int ERROR_BAD_BORROW_TYPE = 15;
	public static final int ERROR_BAD_IMPRINT = 16;
	public static final int ERROR_UNKNOWN_BACKUP_HOST = 17;
	public static final int ERROR_NO_BACKUP_CONNECTION = 18;
	public static final int ERROR_CONNECTION_CLOSED = 19;
	public static final int ERROR_BORROW_FROM_BACKUP = 20;
	public static final int ERROR_NO_FLEXLM_LIBRARY = 21;

	/**
	 * Values returned by getBorrowingType.
	 */
	public static final int BORROW_UNKNOWN = -1;
	public static final int BORROW_NONE = 0;
	public static final int BORROW_AUTO = 1;
	public static final int BORROW_MANUAL = 2;

	/**
	 * Returns whether the listener was added, so a rejected or duplicate listener can be detected.
	 */
	public boolean addListener(INetworkedLicenseChangeListener listener);

	public void removeListener(INetworkedLicenseChangeListener listener);

	public void clearListeners();

	/**
	 * set the license id
	 *
	 * @param licenseId long  ID of the license on the server
	 */
	public void setLicenseId(long licenseId);

	/**
	 * get the license id
	 *
	 * @return long  ID of the license on the server
	 */
	public long getLicenseId();

	/**
	 * set the imprint id
	 *
	 * @param imprintId long imprint ID
	 */
	public void setImprintId(long imprintId);

	/**
	 * set the product
	 *
	 * @param productInfo Product info of the product
	 */
	public void setProductInfo(Product productInfo);

	/**
	 * get the product
	 *
	 * @return Product object of product
	 */
	public Product getProductInfo();

	/**
	 * set the host
	 *
	 * @param host String name of the host where the server runs
	 */
	public void setHost(String host);

	/**
	 * set the port
	 *
	 * @param port int  port to access the server on the specified host
	 */
	public void setPort(int port);

	/**
	 * set the backup server info
	 *
	 * @param host String   name of the secondary server host
	 * @param port int      port at which the backup server is listening
	 */
	public void setBackup(String host, int port);

	/**
	 * set the co-user name (the user that is logged onto the coHostName)
	 *
	 * @param coUserName
	 */
	public void setCoUserName(String coUserName);

	/**
	 * set the co hostname (the name of the computer that is connected to a terminal server using user coUserName)
	 *
	 * @param coHostName
	 */
	public void setCoHostName(String coHostName);

	/**
	 * get the co user name
	 *
	 * @return set value
	 */
	public String getCoUserName();

	/**
	 * get the co host name
	 *
	 * @return set value
	 */

	public String getCoHostName();

	/**
	 * checkout a license from any of the license servers defined through host and backup
	 *
	 * @return int result code indicating success or failure
	 */
	public int checkout();

	/**
	 * borrow a license from the primary license server for a given client host.
	 *
	 * @param prodId The product ID
	 * @param clientHost name or IP of the client host that is to be borrowed to
	 * @return int result code indicating success or failure
	 */
	public int borrow(long prodId, String clientHost);

	/**
	 * borrow a license from any of the license servers defined through host and backup
	 *
	 * @param days long number of days to borrow
	 * @return int result code indicating success or failure
	 */
	public int borrow(long days);

	/**
	 * Do a heartbeat to a license server
	 *
	 * @return    Integer  return code
	 */
	public int heartbeat();

	/**
	 * return a license back to a license server
	 *
	 * @return int result code indicating success or failure
	 */
	public int checkin();

	/**
	 * get the current license borrowing type
	 *
	 * @return the constant int representing the given borrowing method/type
	 */
	public int getBorrowingType();

	/**
	 * get the time when the license is still borrowed
	 *
	 * @return the unix time when the licenses is no longer borrowed
	 */
	public long getBorrowingLimit();

	/**
	 *
	 * @return the time left that a license is borrowed for an impending expiry
	 */
	public long getBorrowingLeft();

	/**
	 * get the current error for the current (last) operation
	 *
	 * @return an int representing the internal error code
	 */
	public int getErrorCode();

	/**
	 * get the current error message for the current (last) operation
	 * internal error code
	 *
	 * @return a plain text error message for the actual error code and the params
	 */
	public String getErrorMessage();

}
