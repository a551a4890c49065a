package org.omg.CosTypedEventChannelAdmin;

/**
 * Generated from IDL interface "TypedEventChannel".
 */

public interface TypedEventChannel
	extends TypedEventChannelOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
