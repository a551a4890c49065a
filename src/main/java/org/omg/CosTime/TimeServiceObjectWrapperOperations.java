package org.omg.CosTime;

/**
 * The operations of TimeService that its stub and POA dispatch through, each of them ahead of the
 * object wrappers installed for it.
 */
public interface TimeServiceObjectWrapperOperations extends org.omg.CosTime.TimeServiceOperations
{
	/**
	 * The _vis_ variants make the call itself. The plain operations may first pass through the
	 * wrapper chain, which is what local dispatch skips.
	 */
	org.omg.CosTime.UTO _vis_universal_time() throws org.omg.CosTime.TimeUnavailable;
	org.omg.CosTime.UTO _vis_secure_universal_time() throws org.omg.CosTime.TimeUnavailable;
	org.omg.CosTime.UTO _vis_new_universal_time(long time, long inaccuracy, short tdf);
	org.omg.CosTime.UTO _vis_uto_from_utc(org.omg.TimeBase.UtcT utc);
	org.omg.CosTime.TIO _vis_new_interval(long lower, long upper);
}
