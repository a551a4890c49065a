package org.omg.CosEventChannelAdmin;

/**
 * Generated from IDL interface "EventChannelFactory".
 */

public interface EventChannelFactory
	extends EventChannelFactoryOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
