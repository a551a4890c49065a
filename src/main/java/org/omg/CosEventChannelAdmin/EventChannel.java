package org.omg.CosEventChannelAdmin;

/**
 * Generated from IDL interface "EventChannel".
 */

public interface EventChannel
	extends EventChannelOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
