/*
 * Passes messages to log4j's NDC push and remove only when the system property
 * vbroker.log.enableNDC is true. Both methods read the property on first use and cache the result;
 * if reading it throws, NDC stays disabled.
 */
package com.mivotro.vbroker.util;

import org.apache.log4j.NDC;

public final class LoggingNDC {

    static boolean isNDCEnabled = false;
    static boolean isNDCPropChecked = false;

    public static void push(String message) {
        if (isNDCPropChecked == false) {
            try {
                // The checked flag is set before the read, so a failed read is never retried.
                isNDCPropChecked = true;
                isNDCEnabled = Boolean.getBoolean("vbroker.log.enableNDC");
            } catch (Exception ignore) {
                // in some environment the code above may fail
                isNDCEnabled = false;
            }
        }
        if (isNDCEnabled)
            NDC.push(message);
    }

    public static void remove() {
        if (isNDCPropChecked == false) {
            try {
                isNDCPropChecked = true;
                isNDCEnabled = Boolean.getBoolean("vbroker.log.enableNDC");
            } catch (Exception ignore) {
                // in some environment the code above may fail
                isNDCEnabled = false;
            }
        }
        if (isNDCEnabled)
            NDC.remove();
    }
}
