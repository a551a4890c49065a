/*
 * Collects the localized messages of the BES license handler's exceptions and events. Each one is
 * looked up once, when the class loads, by its BES_ key in the license resource bundle, with the
 * English text as fallback. The exception class itself only passes its type and message through to
 * LicenseException.
 */
package com.borland.enterprise.license.bes;

import com.borland.enterprise.license.LicenseException;
import com.borland.enterprise.license.util.Util;

/**
 * The messages of the BES license handler's exceptions and events.
 */
public class LicenseHandlerException extends LicenseException {
    public static final String INIT_FAILURE
            = Util.getMessage("BES_INIT_FAILURE", "License initialization failed.");
    public static final String FEATURE_NOT_DEFINED
            = Util.getMessage("BES_FEATURE_NOT_DEFINED", "The feature is not defined.");
    public static final String FEATURE_NOT_LICENSED
            = Util.getMessage("BES_FEATURE_NOT_LICENSED", "The feature is not licensed.");
    public static final String MISSING_LICENSE
            = Util.getMessage("BES_MISSING_LICENSE", "No valid license was found. Use the license tool to register the product.");
    public static final String CORRUPTED_LICENSE
            = Util.getMessage("BES_CORRUPTED_LICENSE", "The license is corrupted.");
    public static final String FILE_LICENSE_NONACTIVATE
            = Util.getMessage("BES_FILE_LICENSE_NONACTIVATE", "The license is not activated.");
    public static final String SKU_NONCOMPATIBLE_LICENSE
            = Util.getMessage("BES_SKU_NONCOMPATIBLE_LICENSE", "The license file holds both development and deployment licenses.");
    public static final String INFOTYPE_NONCOMPATIBLE_LICENSE
            = Util.getMessage("BES_INFOTYPE_NONCOMPATIBLE_LICENSE", "The license file holds more than one base license.");
    public static final String WRONG_FEATURE_TYPE_BOOLEAN
            = Util.getMessage("BES_WRONG_FEATURE_TYPE_BOOLEAN", "The feature is not a boolean feature.");
    public static final String WRONG_FEATURE_TYPE
            = Util.getMessage("BES_WRONG_FEATURE_TYPE", "The feature is not a numeric feature.");
    /**
     * BesEventHandler sends this with event type 16 when the server reports an error, appending
     * the server's own error text after a space when one is found.
     */
    public static final String SERVER_FAILURE
            = Util.getMessage("BES_SERVER_FAILURE", "The license server failed.");
    /**
     * Sent by BesEventHandler as a warning event (type 17) when the connection to the server
     * drops; the license is then told to reconnect.
     */
    public static final String EVENT_WARNING_SERVER_DROPPED
            = Util.getMessage("BES_EVENT_WARNING_SERVER_DROPPED", "The connection to the license server was lost.");
    /**
     * {0} is the number of days left.
     */
    public static final String EVENT_WARNING_TERMED
            = Util.getMessage("BES_EVENT_WARNING_TERMED", "The license expires in {0} days.");
    /**
     * BesEventHandler appends the unrecognized event code in parentheses, so the listener sees
     * which code arrived.
     */
    public static final String EVENT_ERROR_UNKNOWN_ERROR
            = Util.getMessage("BES_EVENT_ERROR_UNKNOWN_ERROR", "Unknown license event.");
    public static final String SYSPROP_MISSING
            = Util.getMessage("BES_SYSPROP_MISSING", "The system property borland.enterprise.licenseDir is not set.");
    /**
     * Message of the event that LicenseHandlerImplClosure sends, with type 21, each time its timer
     * task runs.
     */
    public static final String EXCEED_DEVELOMENT_TERM
            = Util.getMessage("BES_EXCEED_DEVELOMENT_TERM", "The development license period is over.");
    /**
     * Message of the event that LicenseHandlerImplClosure2 sends, with type 22, when its timer
     * task runs.
     */
    public static final String TERM_EXPIRED
            = Util.getMessage("BES_TERM_EXPIRED", "The license has expired.");
    public static final String LICENSE_INI_CORRUPTED
            = Util.getMessage("BES_LICENSE_INI_CORRUPTED", "The license.ini file is missing or corrupted.");
    /**
     * These four prefixes end in a space, so a detail text can be appended to them directly.
     */
    public static final String SANCT_INIT
            = Util.getMessage("BES_SANCT_INIT", "Cannot load the license manager: ");
    /**
     * Hides the field of the same name in LicenseException: code naming
     * LicenseHandlerException.SANCT_RUNTIME_INTERNAL gets this BES_ text, which ends in a space,
     * while LicenseException's own ends in a colon.
     */
    public static final String SANCT_RUNTIME_INTERNAL
            = Util.getMessage("BES_SANCT_RUNTIME_INTERNAL", "Internal licensing error: ");
    public static final String SANCT_RUNTIME_LIC
            = Util.getMessage("BES_SANCT_RUNTIME_LIC", "License server error: ");
    public static final String SANCT_RUNTIME_EVENT_1
            = Util.getMessage("BES_SANCT_RUNTIME_EVENT_1", "License event: ");

    /**
     * The type is stored unchanged by LicenseException and read back through getType.
     */
    public LicenseHandlerException(int type, String message) {
        super(type, message);
    }
}
