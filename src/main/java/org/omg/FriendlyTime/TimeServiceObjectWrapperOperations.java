package org.omg.FriendlyTime;

/**
 * The operations of TimeService that its stub and POA dispatch through, each of them ahead of the
 * object wrappers installed for it.
 */
public interface TimeServiceObjectWrapperOperations extends org.omg.FriendlyTime.TimeServiceOperations, org.omg.CosTime.TimeServiceObjectWrapperOperations
{
	/**
	 * Same result as time(), reached without passing through the object wrappers.
	 */
	org.omg.FriendlyTime.TimeI _vis_time();
}
