package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.SerialNumber;

/**
 * A serial number and its key, as the user entered them.
 */
public class Serial implements SerialNumber {
    private final String serial;
    private final String value;

    public Serial(String serial, String value) {
        this.serial = serial;
        this.value = value;
    }

    /**
     * A serial the user entered is not one the product came with.
     */
    public boolean isPreAssigned() {
        return false;
    }

    /**
     * No host mask is known before the serial is registered.
     */
    public int getHostMask() {
        return 0;
    }

    public String getSerial() {
        return serial;
    }

    public String getValue() {
        return value;
    }

    /**
     * Whether a serial is a trial one is known only from the slip it is registered with.
     */
    public boolean isTrial() {
        return false;
    }

    public boolean equals(Object obj) {
        return obj instanceof SerialNumber && serial != null && serial.equals(((SerialNumber) obj).getSerial());
    }

    public int hashCode() {
        return serial == null ? 0 : serial.hashCode();
    }

    public String toString() {
        return serial;
    }
}
