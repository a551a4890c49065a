package com.borland.vbroker.CosTime;

import java.util.Date;

/**
 * An NTP timestamp: seconds since 1 January 1900 in the high 32 bits, the fraction of a second in
 * the low 32 bits.
 */
class TimeStamp {
    /**
     * 25567 days of 86400 s between 1900 and 1970.
     */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;
    private final long _value;

    TimeStamp(long value) {
        _value = value;
    }

    TimeStamp(Date date) {
        long millis = date.getTime();
        long seconds = Math.floorDiv(millis, 1000L) + SECONDS_1900_TO_1970;
        // floorMod keeps the fraction non-negative before 1970. 500 ms gives 2^31.
        long fraction = (Math.floorMod(millis, 1000L) << 32) / 1000L;
        _value = (seconds << 32) | fraction;
    }

    long ntpValue() {
        return _value;
    }

    long getTime() {
        long seconds = (_value >>> 32) - SECONDS_1900_TO_1970;
        // The fraction goes back to milliseconds, truncated: 2^31 gives 500.
        long fraction = ((_value & 0xFFFFFFFFL) * 1000L) >>> 32;
        return seconds * 1000L + fraction;
    }
}
