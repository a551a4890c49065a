package com.borland.vbroker.CosTime;

import org.omg.CosTime.TimeUnavailable;
import org.omg.TimeBase.UtcT;

/**
 * Where the time service takes the current time from (vbroker.time.timeSourceClass, or NTPTime
 * when vbroker.time.ntp.addr is set).
 */
public interface TimeSource {
    /**
     * Throws TimeUnavailable when no time can be had. UTOImpl turns that into INTERNAL.
     */
    UtcT getTime() throws TimeUnavailable;
}
