package com.borland.vbroker.TypedCallback;

/**
 * Generated from IDL interface "PullEvent".
 */

public interface PullEvent
	extends PullEventOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
