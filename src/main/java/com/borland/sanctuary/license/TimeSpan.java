/*
 * Formats millisecond durations as text and parses day/hour strings. format splits a duration into
 * milliseconds, seconds, minutes, hours and days, and folds any unit the flags do not select into
 * the next smaller one. It builds a MessageFormat pattern from the labels of the selected units
 * and fills it with the unit values. Unknown order or format codes fall back to descending order
 * and the short style.
 */
package com.borland.sanctuary.license;

import com.borland.sanctuary.c6.Span;

import java.text.MessageFormat;

public class TimeSpan implements Span {
	
	public static final long ONE_DAY = 24*60*60*1000;
	public static final long ONE_HOUR = 60*60*1000;
	public static final long ONE_MINUTE = 60*1000;
	public static final long ONE_SECOND = 1000;
	
	public static final int ORD_ASC = 1;
	public static final int ORD_DESC = 2;

	//The different formats
	public static final int FMT_LONG = 1;
	public static final int FMT_SHORT = 2;
	public static final int FMT_TINY = 3;
	
	//The different flags that control what parts of the time span are returned
	public static final int MILLIS = 1;
	public static final int SECONDS = MILLIS * 2;
	public static final int MINUTES = SECONDS * 2;
	public static final int HOURS = MINUTES * 2;
	public static final int DAYS = HOURS * 2;
	public static final int DH = HOURS | DAYS;
	public static final int DHM = HOURS | DAYS | MINUTES;
	public static final int SECONDS_TO_DAYS = SECONDS | MINUTES | HOURS | DAYS;
	public static final int ALL = MILLIS | SECONDS_TO_DAYS;
	
	private static final int HOURS_PER_DAY = 24;
	private static final int MINUTES_PER_HOUR = 60;
	private static final int SECONDS_PER_MINUTE = 60;
	private static final int MILLIS_PER_SECOND = 1000;
	
	/**
	 * Index i in UNIT_DIVISORS, UNIT_FLAGS and the label arrays refers to the same unit,
	 * milliseconds first. The divisor is how many of that unit make the next larger one.
	 */
	private static int[] UNIT_DIVISORS = new int[] {
		MILLIS_PER_SECOND,
		SECONDS_PER_MINUTE,
		MINUTES_PER_HOUR,
		HOURS_PER_DAY,
		1
	};
	
	private static int[] UNIT_FLAGS = new int[] {
		MILLIS, SECONDS, MINUTES, HOURS, DAYS
	};
	
	private static String[] LONG_LABELS = new String[] {
		"{0} millisecond(s)","{1} second(s)","{2} minute(s)","{3} hour(s)", "{4} day(s)"
	};
	private static String[] SHORT_LABELS = new String[] {
		"{0}ml", "{1}s", "{2}m", "{3}h", "{4}d"
	};
	private static String[] TINY_LABELS = new String[] {
		"{0}", "{1}", "{2}", "{3}", "{4}"
	};
	
	private static String LONG_SEPARATOR = ", ";
	private static String SHORT_SEPARATOR = ":";
	private static String TINY_SEPARATOR = ":";
	
	private static int[] ASCENDING_INDEXES = new int[] { 0, 1, 2, 3, 4 };
	private static int[] DESCENDING_INDEXES = new int[] { 4, 3, 2, 1, 0 };

	/**
	 * Peels off each unit by remainder and division: 90061001 ms gives 1 ms, 1 s, 1 min, 1 h and 1
	 * day. Anything beyond days stays in the last slot.
	 */
	private static long[] splitUnits(long milliseconds){
		long[] units = new long[UNIT_DIVISORS.length];
		
		for ( int i = 0; i < units.length -1; i++ ) {
			units[i] = milliseconds % UNIT_DIVISORS[i];
			milliseconds /= UNIT_DIVISORS[i];
		}
		units[units.length-1] = milliseconds;
		
		return units;
	}
	
	/**
	 * Works from days downward, multiplying each unselected unit into the next smaller one, so
	 * flags HOURS alone turn 1 day 1 h into 25 hours. The remainder ends up in milliseconds and is
	 * dropped if milliseconds are unselected, which truncates: DH on 90061001 ms keeps 1 day and 1
	 * hour.
	 */
	private static long[] maskUnits(long[] units, int flags) {

		for ( int i=units.length-1; i>0; i-- ) {
			if ( (flags & UNIT_FLAGS[i]) != UNIT_FLAGS[i] ) {
				units[i-1] += (units[i] * UNIT_DIVISORS[i-1]);
				units[i] = 0;
			}

		}

		if ( (flags & UNIT_FLAGS[0]) != UNIT_FLAGS[0] ) {
			units[0] = 0;
		}

		return units;
	}

	private static int indexOf(int value, int[] array) {
		int i = 0;
		while ( i < array.length && value != array[i] ) {
			i++;
		}
		return i < array.length ? array[i] : -1;
	}
	
	/**
	 * Produces a pattern, not the final text. DH, descending, short gives "{4}d:{3}h", which
	 * format fills in as "1d:1h"; the long style gives "{4} day(s), {3} hour(s)".
	 */
	private static String joinSelected(int flags, long[] units, int[] indexes, String[] labels, String separator) {
		
		StringBuffer buffer = new StringBuffer();
		
		for ( int i=0; i < indexes.length; i++ ) {
			int index = indexes[i];
			if ( index < UNIT_FLAGS.length && (flags & UNIT_FLAGS[index]) == UNIT_FLAGS[index] ) {

				if ( buffer.length() != 0 ) {
					buffer.append(separator);
				}

				buffer.append(labels[index]);
			}
		}
		
		return buffer.toString();
	}
	
	private static String[] labelsFor(int format) {
		String[] labels = null;
		
		switch ( format ) {
		case FMT_LONG: labels = LONG_LABELS; break;
		case FMT_SHORT: labels = SHORT_LABELS; break;
		case FMT_TINY: labels = TINY_LABELS; break;
		default: labels = SHORT_LABELS; break;
		}
		
		return labels;
	}

	private static String separatorFor(int format) {
		String separator = null;
		
		switch ( format ) {
		case FMT_LONG: separator = LONG_SEPARATOR; break;
		case FMT_SHORT: separator = SHORT_SEPARATOR; break;
		case FMT_TINY: separator = TINY_SEPARATOR; break;
		default: separator = SHORT_SEPARATOR; break;
		}
		
		return separator;
	}

	private static int[] indexesFor(int order) {
		int[] indexes = null;
		
		switch ( order ) {
		case ORD_ASC: indexes = ASCENDING_INDEXES; break;
		case ORD_DESC: indexes = DESCENDING_INDEXES; break;
		default: indexes = DESCENDING_INDEXES; break;
		}
	
		return indexes;
	}
	
	/**
	 * MessageFormat renders each Long with the default locale's number format, so large values can
	 * carry grouping separators.
	 */
	public static String format(long milliseconds, int flags, int order, int format) {
	
		long[] units = maskUnits( splitUnits(milliseconds), flags );
		String pattern = joinSelected(flags, units, indexesFor(order), labelsFor(format), separatorFor(format) );
		
		Object[] params = new Object[units.length];
		
		for ( int i=0; i < params.length; i++ ) {
			params[i] = new Long(units[i]);
		}
		
		return MessageFormat.format(pattern,params);
	}
	
	public static String format(long milliseconds, int flags) {
	    return format(milliseconds, flags, -1, -1);
	}
	
	//Returns -1 for timespans that don't parse.
	public static long parseSpan(String time, char separator){
		long milliseconds = -1l;
		if ( time == null ) {
			return milliseconds;
		}
		int length = time.length();
		if ( length == 0 ) {
			return milliseconds;
		}
		
		try{
			// day separation

			int days = 0;
			int hours = 0;
			int index  = time.lastIndexOf(separator);
			if ( index < 0 || length == 1) {
				days = Integer.parseInt(time);
			}
			else {

				boolean parseDays = true;
				boolean parseHours = true;
				if ( index == 0 ) {
					parseHours = false;
				}
				else if ( index == length - 1 ) {
					parseDays = false;
				}

				if ( parseDays ) {
					days = Integer.parseInt(time.substring(0, index));
				}
				if ( parseHours ) {
					hours = Integer.parseInt(time.substring(index + 1, length));
				}
			}
			// ONE_DAY and ONE_HOUR are long, so the products are computed in long arithmetic.
			milliseconds = days*ONE_DAY + hours*ONE_HOUR;
		}
		catch( NumberFormatException nfe ){
			milliseconds = -1;
		}

		return milliseconds;
	}

	/**
	 * Instance forms that delegate to the static format methods with the same arguments.
	 */
	public String getString(long milliseconds, int flags, int order, int format) {
		return format(milliseconds, flags, order, format);
	}

	public String getString(long milliseconds, int flags) {
		return format(milliseconds, flags);
	}
}
