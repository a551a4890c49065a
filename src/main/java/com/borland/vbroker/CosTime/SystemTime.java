package com.borland.vbroker.CosTime;

import org.omg.TimeBase.UtcT;

/**
 * The time of this machine's clock: 100 ns units since 15 October 1582, with the known leap
 * seconds added, as NTPTime does for the NTP offset.
 */
public class SystemTime implements TimeSource {

    public UtcT getTime() {
        UtcT time = new UtcT();
        // 12219292800000 ms lie between 15 October 1582 and 1970. Multiplying by 10000 turns
        // milliseconds into 100 ns units.
        time.time = (System.currentTimeMillis() + 12219292800000L + TimeConstants.LEAP_MILLISECONDS) * 10000L;
        // The clock is read in milliseconds, so the time is known to within one millisecond.
        time.inacclo = 10000;
        // tdf stays 0, so the time is given in UTC.
        return time;
    }
}
