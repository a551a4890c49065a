package org.omg.CosTime;

/**
 * The operations of UTO that its stub and POA dispatch through, each of them ahead of the
 * object wrappers installed for it.
 */
public interface UTOObjectWrapperOperations extends org.omg.CosTime.UTOOperations
{
	/**
	 * The _vis_ variants make the call itself, with no wrapper in between. Local dispatch from the
	 * stub calls these on the servant.
	 */
	long _vis_time();
	long _vis_inaccuracy();
	short _vis_tdf();
	org.omg.TimeBase.UtcT _vis_utc_time();
	org.omg.CosTime.UTO _vis_absolute_time();
	org.omg.CosTime.TimeComparison _vis_compare_time(org.omg.CosTime.ComparisonType comparison_type, org.omg.CosTime.UTO other_time);
	org.omg.CosTime.TIO _vis_time_to_interval(org.omg.CosTime.UTO other_time);
	org.omg.CosTime.TIO _vis_interval();
}
