/*
 * Declares the four TIO operations that the stub, the servant and each object wrapper link
 * implement, so any link can pass a call on to the next.
 */
package org.omg.CosTime;


/**
 * Generated from IDL interface "TIO".
 */

public interface TIOOperations
{
	/* constants */
	/* operations  */
	org.omg.TimeBase.IntervalT time_interval();
	org.omg.CosTime.OverlapType spans(org.omg.CosTime.UTO a_time, org.omg.CosTime.TIOHolder overlap);
	org.omg.CosTime.OverlapType overlaps(org.omg.CosTime.TIO interval, org.omg.CosTime.TIOHolder overlap);
	org.omg.CosTime.UTO time();
}
