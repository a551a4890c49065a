/*
 * Holds a UTC calendar time plus a separate microsecond field. The time is exposed both as
 * calendar fields and as one count of 100 ns units since 15 October 1582. Each setter changes only
 * its own calendar field. A lenient default calendar rolls out-of-range values into the
 * neighbouring fields when it next computes.
 */
package com.borland.vbroker.CosTime;

import java.util.Calendar;
import java.util.TimeZone;

import org.omg.FriendlyTime.TimeIPOA;

/**
 * A time broken down into its calendar fields (UTC); reset sets it to the machine's time. The
 * time attribute is in 100 ns units since 15 October 1582, as in a UTO.
 */
class TimeiImpl extends TimeIPOA {
    /**
     * The shift from 15 October 1582 to 1 January 1970 in milliseconds, the same value that
     * SystemTime adds.
     */
    private static final long OFFSET_MILLIS = 12219292800000L;
    private final Calendar _cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    private short _microsecond;

    TimeiImpl() {
        reset();
    }

    public void reset() {
        _cal.setTimeInMillis(System.currentTimeMillis());
        _microsecond = 0;
    }

    public long time() {
        // The calendar holds whole milliseconds, so only the part of the microsecond field below
        // one millisecond is added, at 10 units per microsecond. For example, 1234 µs adds 234 ×
        // 10 = 2340.
        return (_cal.getTimeInMillis() + OFFSET_MILLIS) * 10000L + (_microsecond % 1000) * 10L;
    }

    public void time(long arg) {
        // Whole milliseconds go to the calendar, and the remainder goes to the microsecond field
        // as 0 to 999. An argument ending in 12345 units keeps 234 µs and drops the last 5 units
        // (500 ns).
        _cal.setTimeInMillis(arg / 10000L - OFFSET_MILLIS);
        _microsecond = (short) ((arg % 10000L) / 10);
    }

    public short microsecond() {
        return _microsecond;
    }

    public void microsecond(short arg) {
        _microsecond = arg;
    }

    public short second() {
        return (short) _cal.get(Calendar.SECOND);
    }

    public void second(short arg) {
        _cal.set(Calendar.SECOND, arg);
    }

    public short minute() {
        return (short) _cal.get(Calendar.MINUTE);
    }

    public void minute(short arg) {
        _cal.set(Calendar.MINUTE, arg);
    }

    public short hour() {
        return (short) _cal.get(Calendar.HOUR_OF_DAY);
    }

    public void hour(short arg) {
        _cal.set(Calendar.HOUR_OF_DAY, arg);
    }

    public short day() {
        return (short) _cal.get(Calendar.DAY_OF_MONTH);
    }

    public void day(short arg) {
        _cal.set(Calendar.DAY_OF_MONTH, arg);
    }

    public short month() {
        // Calendar months count from 0, so this getter adds 1 and the setter takes it away.
        return (short) (_cal.get(Calendar.MONTH) + 1);
    }

    public void month(short arg) {
        _cal.set(Calendar.MONTH, arg - 1);
    }

    public short year() {
        return (short) _cal.get(Calendar.YEAR);
    }

    public void year(short arg) {
        _cal.set(Calendar.YEAR, arg);
    }
}
