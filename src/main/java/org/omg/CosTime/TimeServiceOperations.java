/*
 * The five TimeService calls that the stub, the object wrappers and the servant share; only the
 * two that read the current time declare TimeUnavailable.
 */
package org.omg.CosTime;


/**
 * Generated from IDL interface "TimeService".
 */

public interface TimeServiceOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTime.UTO universal_time() throws org.omg.CosTime.TimeUnavailable;
	org.omg.CosTime.UTO secure_universal_time() throws org.omg.CosTime.TimeUnavailable;
	org.omg.CosTime.UTO new_universal_time(long time, long inaccuracy, short tdf);
	org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc);
	org.omg.CosTime.TIO new_interval(long lower, long upper);
}
