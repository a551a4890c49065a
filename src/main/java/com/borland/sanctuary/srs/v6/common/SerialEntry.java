package com.borland.sanctuary.srs.v6.common;

/**
 * A serial number and its key, as sent in an activation request.
 */
public class SerialEntry {
    public String serialNumber;
    public String key;

    /**
     * Both values are kept as given; either may be null.
     */
    public SerialEntry(String serialNumber, String key) {
        this.serialNumber = serialNumber;
        this.key = key;
    }
}
