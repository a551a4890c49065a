package com.borland.sanctuary.c6;

/**
 * SerialNumber represents elements needed for serial entry.
 *
 */
public interface SerialNumber {

    // elements
    boolean isPreAssigned();

    /**
     * Returned as an int mask. This interface defines no meanings for its bits.
     */
    int getHostMask();

    String getSerial();

    String getValue();

    boolean isTrial();

 }
