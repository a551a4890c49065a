/*
 * Supplies the text table for a resource bundle of FLEXlm error messages. getContents hands the
 * static MESSAGES array to the LicenseErrorBundle base. FlexlmNetworkedLicense loads this bundle
 * by its class name through ResourceBundle.getBundle, then looks up a message by negating the
 * major code of its last FlexlmException. Position in the array is the lookup key, so inserting or
 * removing an entry would shift every later message onto the wrong code.
 */
package com.borland.sanctuary.el.flexlm;

import com.borland.sanctuary.el.resources.LicenseErrorBundle;

/**
 * Extending LicenseErrorBundle is what lets the loader's cast to that type succeed. The array
 * covers indexes 0 through 116, and blank strings fill the codes that have no text. For example, a
 * major code of -15 becomes index 15, "Cannot connect to license server". A major code of -500,
 * which mapErrorCode does handle, lies past the end of this table. Whenever getMessage yields
 * null, the caller falls back to LicenseFactory.getErrorMsg on the mapped code.
 */
public class ErrorMsgResource extends LicenseErrorBundle {

    // indexed by the negated FLEXlm major error code
    static final Object[] MESSAGES = { 
        "No Error", // 0
        "Cannot find license file", // 1
        "Invalid license file syntax", // 2
        "No server for this feature", // 3
        "Licensed number of users already reached", // 4
        "No such feature exists", // 5
        "", // 6
        "No socket connection to license manager server", // 7
        "Invalid license key (inconsistent license key)", // 8
        "Invalid host", // 9
        "Feature has expired", // 10
        "Invalid date format in license file", // 11
        "Invalid returned data from license server", // 12
        "No SERVER lines in license file", // 13
        "Cannot find SERVER hostname in network database", // 14
        "Cannot connect to license server", // 15
        "Cannot read data from license server", // 16
        "Cannot write data to license server", // 17
        "License server does not support this feature", // 18
        "", // 19
        "License server busy (no majority)", // 20
        "License file does not support this version", // 21
        "Feature checkin failure detected at license server", // 22
        "License server temporarily busy (new server connecting)", // 23
        "Users are queued for this feature", // 24
        "License server does not support this version of this feature", // 25
        "Request for more licenses than this feature supports", // 26
        "", // 27
        "", // 28
        "", // 29
        "Cannot read license file", // 30
        "Feature start date is in the future", // 31
        "", // 32
        "Bad encryption handshake with daemon", // 33
        "Clock difference too large between client and server", // 34
        "In the queue for this feature", // 35
        "Feature database corrupted in daemon", // 36
        "Duplicate selection mismatch for this feature", // 37
        "User/host on EXCLUDE list for feature", // 38
        "User/host not on INCLUDE list for feature", // 39
        "", // 40
        "Feature was never checked out", // 41
        "Invalid parameter", // 42
        "", // 43
        "Invalid FLEXlm key data supplied", // 44
        "", // 45
        "", // 46
        "Clock setting check not available in daemon", // 47
        "FLEXlm platform not enabled", // 48
        "", // 49
        "FLEXlm key data has expired", // 50
        "", // 51
        "FLEXlm vendor daemon did not respond within timeout interval", // 52
        "Checkout request rejected by vendor-defined checkout filter", // 53
        "", // 54
        "", // 55
        "", // 56
        "socket() call failed", // 57
        "", // 58
        "Message checksum failure", // 59
        "Server message checksum failure", // 60
        "Cannot read license file data from server", // 61
        "", // 62
        "", // 63
        "", // 64
        "", // 65
        "", // 66
        "", // 67
        "", // 68
        "", // 69
        "", // 70
        "Invalid TZ environment variable", // 71
        "", // 72
        "", // 73
        "", // 74
        "", // 75
        "", // 76
        "Bad version number - must be floating point number, with no letters", // 77
        "", // 78
        "", // 79
        "", // 80
        "", // 81
        "Invalid PACKAGE line in license file", // 82
        "FLEXlm version of client newer than server", // 83
        "USER_BASED or HOST_BASED License, But No Users or Hosts Included in Options File", // 84
        "", // 85
        "License object already in use", // 86
        "Checkout exceeds MAX specified in options file", // 87
        "System clock has been set back", // 88
        "This platform not authorized by license", // 89
        "", // 90
        "", // 91
        "Feature removed during lmreread, or wrong SERVER line hostid.", // 92
        "", // 93
        "", // 94
        "Network connect to this_host failed", // 95
        "Server node is down or not responding", // 96
        "The desired vendor daemon is down", // 97
        "", // 98
        "", // 99
        "Cannot remove a linger license", // 100
        "All licenses are reserved for others", // 101
        "", // 102
        "", // 103
        "", // 104
        "", // 105
        "License server out of network connections", // 106
        "", // 107
        "", // 108
        "", // 109
        "", // 110
        "", // 111
        "", // 112
        "", // 113
        "SIGN= attribute required, but missing from license", // 114
        "Error in Public Key package", // 115
        "CRO not supported for this platform", // 116
    };

    @Override
    public Object[] getContents() {
        // Returns the static array itself, not a copy, so every caller shares one table. Writing
        // into the returned array would change the messages that every license in the process
        // reports.
        return MESSAGES;
    }
}
