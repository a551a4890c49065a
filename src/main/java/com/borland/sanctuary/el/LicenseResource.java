/*
 * Supplies the license error texts as an array whose position is the error code. getContents hands
 * that array to the bundle that LicenseFactory.getErrorMsg reads.
 */
package com.borland.sanctuary.el;

import com.borland.sanctuary.el.resources.LicenseErrorBundle;

public class LicenseResource extends LicenseErrorBundle {
  // error messages indexed by error code
  static final Object[] messages = {
    "No Error",										// 0
    "Invalid license file",				// 1 
    "License server does not have license for this product", // 2 
    "Maximum number of users already reached",				// 3 
    "Cannot connect to license server",			// 4		  
    "License has expired",		// 5 
    "Invalid request to license server", 	// 6
    "Invalid response from license server",	// 7
    "License server does not accept requests from this IP address", // 8
    "User name does not have permission",			// 9
    "Internal Error",													// 10
    "Could not resolve license server's host name", // 11
    "Unknown Error",												// 12
    "License server doesn't support request",			// 13
    "License server doesn't support protocol", 			// 14	
    "Invalid request to license server",						// 15
    "Invalid request to license server",						// 16
    "Could not resolve backup license server's host name", 	// 17
    "Cannot connect to either main or backup license server", 
    "License server closed the connection",
    "Backup server does not allow offline usage of licenses",
    "Unable to load FLEXlm library" 
  };
  
  /**
   * Returns the shared static array itself, so callers see the one table. Entries must stay in
   * order, and a new code is appended at the end.
   */
  public Object[] getContents() {
    return messages;
  }
}
