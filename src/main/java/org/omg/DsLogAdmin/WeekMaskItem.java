package org.omg.DsLogAdmin;

import org.omg.CORBA.portable.IDLEntity;

/**
 * IDL struct pairing a set of weekdays with the intervals of the day that apply on them.
 */
public final class WeekMaskItem implements IDLEntity {
    private static final long serialVersionUID = 1L;

    /** Defines for which days of the week the corresponding IntervalsOfDay
	apply. */
    public short days;
      
    /** Defines the sets of intervals of the day to which the days
	correspond. */
    public Time24Interval[] intervals;

    /**
     * Leaves days at 0 and intervals null; read() fills both.
     */
    public WeekMaskItem() {}

    /**
     * Constructor for struct WeekMaskItem
     */
    public WeekMaskItem(short days, Time24Interval[] intervals) {
        this.days = days;
        this.intervals = intervals;
    }
} // class WeekMaskItem
