package org.omg.FriendlyTime;


/**
 * Generated from IDL interface "TimeService".
 */

public interface TimeServiceOperations
	extends org.omg.CosTime.TimeServiceOperations
{
	/* constants */
	/* operations  */
	org.omg.FriendlyTime.TimeI time();
}
