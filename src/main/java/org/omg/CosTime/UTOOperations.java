/*
 * The eight UTO calls shared by the stub, the wrappers and the servant; the stub sends the first
 * four as attribute reads.
 */
package org.omg.CosTime;


/**
 * Generated from IDL interface "UTO".
 */

public interface UTOOperations
{
	/* constants */
	/* operations  */
	long time();
	long inaccuracy();
	short tdf();
	org.omg.TimeBase.UtcT utc_time();
	org.omg.CosTime.UTO absolute_time();
	org.omg.CosTime.TimeComparison compare_time(org.omg.CosTime.ComparisonType comparison_type, org.omg.CosTime.UTO other_time);
	org.omg.CosTime.TIO time_to_interval(org.omg.CosTime.UTO other_time);
	org.omg.CosTime.TIO interval();
}
