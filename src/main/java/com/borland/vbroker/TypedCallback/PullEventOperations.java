package com.borland.vbroker.TypedCallback;


/**
 * Generated from IDL interface "PullEvent".
 */

public interface PullEventOperations
{
	/* constants */
	/* operations  */
	void pull_typed_event(org.omg.CORBA.Object p1, boolean p2);
}
