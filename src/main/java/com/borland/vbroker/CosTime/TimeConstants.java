package com.borland.vbroker.CosTime;

/**
 * Constants of the time service.
 */
public class TimeConstants {
    /**
     * Leap seconds added to the clock, in milliseconds (vbroker.time.leapSeconds).
     */
    static long LEAP_MILLISECONDS = 0L;
}
