package com.borland.sanctuary.c6;

/**
 * Span is an interface for converting time values to strings.
 */
public interface Span {

    /**
     * Values are in milliseconds, for example ONE_DAY = 86,400,000. The L suffixes keep the
     * arithmetic in long.
     */
    long    ONE_DAY     = 1000L * 60L * 60L * 24L;
    long    ONE_HOUR    = 1000L * 60L * 60L;
    long    ONE_MINUTE  = 1000L * 60L;

	int  	ORD_ASC    	= 1;
	int  	ORD_DESC	= 2;

	// formats
	int  	FMT_LONG = 1;
	int  	FMT_SHORT= 2;
	int  	FMT_TINY = 3;

	/**
	 * Unit bit flags that can be combined. DH is DAYS | HOURS (16 | 8 = 24), DHM adds MINUTES
	 * (28), and ALL is 31.
	 */
	int 	MILLIS	= 1;
	int 	SECONDS	= 2;
	int 	MINUTES	= 4;
	int 	HOURS	= 8;
	int 	DAYS	= 16;
    int     DH      = 24;
    int     DHM     = 28;
	int 	ALL		= MILLIS | SECONDS | MINUTES | HOURS | DAYS;

    /**
    * Return a string representation of the supplied time value.
    *
    * @param time is the time in milliseconds
    * @param units is the type of units (MILLIS | SECONDS | MINUTES | HOURS | DAYS)
    * @param format is the format to use
    * @param order is the order to use (ORD_ASC, ORD_DESC)
    * @return a string formatted as requested
    */
    String getString( long time, int units, int format, int order );

    /**
    * Return a string representation of the supplied time value.
    *
    * @param time is the time in milliseconds
    * @param format is the format to use
    * @return a string formatted as requested
    */
	String getString( long time, int format );
}
