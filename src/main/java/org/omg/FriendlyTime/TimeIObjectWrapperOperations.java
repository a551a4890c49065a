package org.omg.FriendlyTime;

/**
 * The operations of TimeI that its stub and POA dispatch through, each of them ahead of the
 * object wrappers installed for it.
 */
public interface TimeIObjectWrapperOperations extends org.omg.FriendlyTime.TimeIOperations
{
	/**
	 * Each _vis_ method matches the TimeIOperations method of the same name without the prefix,
	 * with the setters included.
	 */
	short _vis_year();
	void _vis_year(short arg);
	short _vis_month();
	void _vis_month(short arg);
	short _vis_day();
	void _vis_day(short arg);
	short _vis_hour();
	void _vis_hour(short arg);
	short _vis_minute();
	void _vis_minute(short arg);
	short _vis_second();
	void _vis_second(short arg);
	short _vis_microsecond();
	void _vis_microsecond(short arg);
	long _vis_time();
	void _vis_time(long arg);
	void _vis_reset();
}
